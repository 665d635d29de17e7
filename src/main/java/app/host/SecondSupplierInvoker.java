/*
 * Function0 whose invoke returns the result of HostApp.waitUntilFinished for the stored HostApp
 * and the wrapped supplier. The supplier is handed over rather than called here.
 */
package app.host;

public final class SecondSupplierInvoker implements kotlin.jvm.functions.Function0 {

    public final HostApp owner;
    public final kotlin.jvm.functions.Function0 supplier;

    public SecondSupplierInvoker(HostApp owner, kotlin.jvm.functions.Function0 supplier) {
        this.owner = owner;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return HostApp.waitUntilFinished(owner, supplier);
    }
}
