package app.brivovel;

public final class DecoderListener extends ChoiceListener {

    public DecoderListener(DecoderDialog dialog, int kind) {
        super(dialog, null, kind);
    }

    /** Row 2 is no core to keep: the web player opens the X5 SDK's debug page, which its WebView shows for this address itself. */
    @Override
    public void onSelect(int index) {
        if (select && index == 2) {
            dialog.activity.openWebView("https://debugtbs.qq.com", null);
        } else {
            super.onSelect(index);
        }
    }
}
