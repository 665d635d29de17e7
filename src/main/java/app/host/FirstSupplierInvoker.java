/*
 * Function0 whose invoke returns the result of HostApp.waitForStartup for the stored HostApp
 * instance.
 */
package app.host;

public final class FirstSupplierInvoker implements kotlin.jvm.functions.Function0 {

    public final HostApp owner;

    public FirstSupplierInvoker(HostApp owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return HostApp.waitForStartup(owner);
    }

}
