package app.host;

/**
 * Wraps another supplier; each invocation returns HostApp.waitUntilFinished for the owner and that
 * supplier.
 */
public final class SecondSupplierInvoker implements c3.a_2 {

    public final HostApp owner;
    public final c3.a_2 supplier;

    public SecondSupplierInvoker(HostApp owner, c3.a_2 supplier) {
        this.owner = owner;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return HostApp.waitUntilFinished(owner, supplier);
    }
}
