/*
 * Stand-in for the in-app billing helper's purchase, part of the billing service that can't be
 * had here.
 */
package cvu.development.kiss.ThirdParty.inappbilling.util;

public class Purchase {

    private final String _Sku;
    private final String _DeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        _Sku = sku;
        _DeveloperPayload = developerPayload;
    }

    public String getSku() {
        return _Sku;
    }

    public String getDeveloperPayload() {
        return _DeveloperPayload;
    }
}
