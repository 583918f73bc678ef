package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows one content view and hands it out to the code that fills it.
 */
public class ContentDialog extends Dialog {
    private final View contentView;

    public ContentDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        // The view takes this dialog's window as parent; a view that already has a parent cannot
        // be passed.
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }
}
