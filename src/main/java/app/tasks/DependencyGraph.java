/*
 * Runs a one-shot dependency graph. Nodes are registered and linked by edges that are automatic,
 * gated by a Condition, or gated by a Trigger; start then fires every node whose incoming edges
 * allow it. Firing calls the node's onFire hook and satisfies its eligible untriggered outgoing
 * edges, and propagate keeps sweeping the pending list until nothing more fires. Trigger edges are
 * satisfied later by resolve, which then propagates again.
 */
package app.tasks;

import java.util.ArrayList;

public final class DependencyGraph {
    /**
     * Every node registered through addNode, in order; start copies this list into pending, so a
     * node that is only linked by connect and never added here never fires.
     */
    final ArrayList<Node> nodes = new ArrayList();
    /**
     * Nodes that have already fired, in firing order; resolve scans only these.
     */
    final ArrayList<Node> ready = new ArrayList();
    /**
     * Nodes not yet fired; propagate moves each one to ready as soon as it fires.
     */
    final ArrayList<Node> pending = new ArrayList();

    public static class Condition {
        final String name;

        public Condition(String name) {
            this.name = name;
        }

        public boolean check() {
             throw null;
        }
    }

    static class Edge {
        /**
         * 0 while unsatisfied and 1 once satisfied; nothing ever sets it back to 0.
         */
        int state = 0;
        final Node from;
        final Node to;
        final Trigger trigger;
        final Condition condition;

        Edge(Node from, Node to) {
            this.from = from;
            this.to = to;
            this.trigger = null;
            this.condition = null;
        }

        Edge(Node from, Node to, Trigger trigger) {
            if (trigger == null) {
                throw new IllegalArgumentException();
            }
            this.from = from;
            this.to = to;
            this.trigger = trigger;
            this.condition = null;
        }

        Edge(Node from, Node to, Condition condition) {
            if (condition == null) {
                throw new IllegalArgumentException();
            }
            this.from = from;
            this.to = to;
            this.trigger = null;
            this.condition = condition;
        }

        @Override
        public String toString() {
            String tailName = this.trigger != null ? this.trigger.name : this.condition != null ? this.condition.name : "auto";
            return "[" + this.from.name + " -> " + this.to.name + " <" + tailName + ">]";
        }
    }

    // Fires once when its incoming edges are satisfied: all of them, or any one if requireAll is false.
    public static class Node {
        final boolean requireAll;
        /**
         * When false, the node satisfies at most one outgoing edge in total, across notifyOutgoing
         * and resolve.
         */
        final boolean repeatable;
        final String name;
        ArrayList<Edge> incoming;
        ArrayList<Edge> outgoing;
        /**
         * Number of outgoing edges this node has satisfied; resolve uses it to skip a
         * non-repeatable node that has already satisfied one.
         */
        int satisfied = 0;
        int fired = 0;

        public Node(String name) {
            this(name, false, true);
        }

        public Node(String name, boolean repeatable, boolean requireAll) {
            this.name = name;
            this.repeatable = repeatable;
            this.requireAll = requireAll;
        }

        void addIncoming(Edge edge) {
            if (this.incoming == null) {
                this.incoming = new ArrayList();
            }
            this.incoming.add(edge);
        }

        void addOutgoing(Edge edge) {
            if (this.outgoing == null) {
                this.outgoing = new ArrayList();
            }
            this.outgoing.add(edge);
        }

        final boolean canFire() {
            if (this.incoming == null) {
                return true;
            }
            if (this.requireAll) {
                for (Edge e : this.incoming) {
                    if (e.state != 1) {
                        return false;
                    }
                }
                return true;
            }
            for (Edge e : this.incoming) {
                if (e.state == 1) {
                    return true;
                }
            }
            return false;
        }

        public void onFire() {
        }

        final boolean tryFire() {
            if (this.fired == 1 || !canFire()) {
                return false;
            }
            this.fired = 1;
            // fired is set before onFire and notifyOutgoing, so a tryFire on the same node made
            // from inside the hook returns false.
            onFire();
            notifyOutgoing();
            return true;
        }

        // Satisfies outgoing edges without a trigger whose condition holds; a non-repeatable node stops after the first.
        final void notifyOutgoing() {
            if (this.outgoing != null) {
                for (Edge e : this.outgoing) {
                    if (e.trigger == null && (e.condition == null || e.condition.check())) {
                        this.satisfied++;
                        e.state = 1;
                        if (!this.repeatable) {
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public String toString() {
            return "[" + this.name + " " + this.fired + "]";
        }
    }

    public static class Trigger {
        final String name;

        public Trigger(String name) {
            this.name = name;
        }
    }

    /**
     * Duplicates are rejected with contains, which compares by identity because Node does not
     * override equals.
     */
    public void addNode(Node node) {
        if (!this.nodes.contains(node)) {
            this.nodes.add(node);
        }
    }

    public void connect(Node from, Node to) {
        Edge e = new Edge(from, to);
        to.addIncoming(e);
        from.addOutgoing(e);
    }

    public void connectWhen(Node from, Node to, Condition condition) {
        Edge e = new Edge(from, to, condition);
        to.addIncoming(e);
        from.addOutgoing(e);
    }

    public void connectOn(Node from, Node to, Trigger trigger) {
        Edge e = new Edge(from, to, trigger);
        to.addIncoming(e);
        from.addOutgoing(e);
    }

    // Satisfies edges of fired nodes that wait on the given trigger, then fires whatever became ready.
    public void resolve(Trigger trigger) {
        // Triggers are matched by identity. Passing null matches any unsatisfied edge without a
        // trigger, including a condition edge whose check returned false. A trigger resolved
        // before its source node fires is not remembered.
        for (int i = 0; i < this.ready.size(); i++) {
            Node node = this.ready.get(i);
            if (node.outgoing != null && (node.repeatable || node.satisfied <= 0)) {
                for (Edge e : node.outgoing) {
                    if (e.state != 1 && e.trigger == trigger) {
                        e.state = 1;
                        node.satisfied++;
                        if (!node.repeatable) {
                            break;
                        }
                    }
                }
            }
        }
        propagate();
    }

    void propagate() {
        boolean changed;
        do {
            changed = false;
            // Iterates backwards so that removing index i does not shift entries still to be
            // visited. The outer loop repeats because a node fired late in a pass can enable one
            // already checked: for a chain A->B->C added as A, B, C, pass one fires A, two fires
            // B, three fires C, and four ends.
            for (int i = this.pending.size() - 1; i >= 0; i--) {
                Node node = this.pending.get(i);
                if (node.tryFire()) {
                    this.pending.remove(i);
                    this.ready.add(node);
                    changed = true;
                }
            }
        } while (changed);
    }

    public void start() {
        // Nodes added after this call never enter pending unless start runs again.
        this.pending.addAll(this.nodes);
        propagate();
    }
}
