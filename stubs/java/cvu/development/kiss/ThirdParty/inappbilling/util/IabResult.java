/*
 * Stand-in for the in-app billing helper's result, part of the billing service that can't be
 * had here.
 */
package cvu.development.kiss.ThirdParty.inappbilling.util;

public class IabResult {

    private final boolean _Success;
    private final String _Message;

    public IabResult(boolean success, String message) {
        _Success = success;
        _Message = message;
    }

    public boolean isSuccess() {
        return _Success;
    }

    public boolean isFailure() {
        return !_Success;
    }

    @Override
    public String toString() {
        return "IabResult: " + _Message;
    }
}
