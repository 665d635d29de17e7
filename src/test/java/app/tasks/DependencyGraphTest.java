/*
 * Records the order in which DependencyGraph nodes fire through overridden onFire calls. The tests
 * wire nodes with plain, trigger and condition edges, then call start and resolve and compare the
 * recorded order.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DependencyGraphTest {
    private final List<String> order = new ArrayList<>();

    /**
     * Each node gets true as its second constructor argument; the tests show requireAll deciding
     * whether a node waits for all incoming edges or fires on any one.
     */
    private DependencyGraph.Node node(String name, boolean requireAll) {
        return new DependencyGraph.Node(name, true, requireAll) {
            @Override
            public void onFire() {
                order.add(name);
            }
        };
    }

    @Test
    public void nodeWaitsForAllItsEdgesAndTriggers() {
        DependencyGraph graph = new DependencyGraph();
        DependencyGraph.Node a = node("a", true);
        DependencyGraph.Node b = node("b", true);
        DependencyGraph.Node c = node("c", true);
        DependencyGraph.Trigger go = new DependencyGraph.Trigger("go");
        // c is added first, yet start does not fire it while its trigger edge is still open.
        graph.addNode(c);
        graph.addNode(b);
        graph.addNode(a);
        graph.connect(a, c);
        graph.connectOn(b, c, go);

        graph.resolve(go);
        graph.start();
        // The trigger resolved before b fired is lost; c still waits for it.
        assertEquals(List.of("a", "b"), order);
        // Now that b has fired, resolving go completes c's last edge and c fires; the next resolve
        // adds nothing because c has already fired.
        graph.resolve(go);
        assertEquals(List.of("a", "b", "c"), order);
        graph.resolve(go);
        assertEquals(3, order.size());
    }

    @Test
    public void failingConditionBlocksAndAnyEdgeIsEnough() {
        DependencyGraph graph = new DependencyGraph();
        DependencyGraph.Node a = node("a", true);
        DependencyGraph.Node blocked = node("blocked", true);
        DependencyGraph.Node any = node("any", false);
        graph.addNode(a);
        graph.addNode(blocked);
        graph.addNode(any);
        // The condition always returns false, so a firing never lets blocked fire; any needs only
        // one of its edges and fires after a alone.
        graph.connectWhen(a, blocked, new DependencyGraph.Condition("no") {
            @Override
            public boolean check() {
                return false;
            }
        });
        graph.connect(a, any);
        graph.connect(blocked, any);

        graph.start();
        assertEquals(List.of("a", "any"), order);
    }
}
