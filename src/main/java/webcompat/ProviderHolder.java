package webcompat;

/**
 * A WebView's support-library provider as the WebView glue hands it out: boundary is its
 * WebViewProviderBoundaryInterface, through which calls like setWebViewRendererClient go.
 */
public final class ProviderHolder {

    public final Object boundary;

    public ProviderHolder(Object boundary) {
        this.boundary = boundary;
    }
}
