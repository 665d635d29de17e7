package app.host;

/**
 * Each invocation returns HostApp.waitForStartup for the owner.
 */
public final class FirstSupplierInvoker implements c3.a_2 {

    public final HostApp owner;

    public FirstSupplierInvoker(HostApp owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return HostApp.waitForStartup(owner);
    }

}
