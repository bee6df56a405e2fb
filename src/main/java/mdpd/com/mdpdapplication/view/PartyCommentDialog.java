/*
 * Builds a bottom-anchored, full-width comment dialog from a fixed layout and sends each tap on
 * the send button to one listener, together with the dialog and its text field.
 */
package mdpd.com.mdpdapplication.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import mdpd.com.mdpdapplication.R;

/**
 * Comment box at the bottom of the screen. Send hands the text field to the listener, which
 * checks it and closes the dialog itself.
 */
public class PartyCommentDialog extends Dialog {
    public PartyCommentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * listener is required: send calls it without a null check.
     */
    public static PartyCommentDialog getProgress(Context context, final onClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.party_comment_dialog, null);
        final PartyCommentDialog dialog = new PartyCommentDialog(context, R.style.Dialog);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gravity and size are set on the window after setContentView so the dialog sits at the
        // bottom and spans the screen width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText et_comment = layout.findViewById(R.id.et_comment);
        layout.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field itself is passed, not its text, so the listener reads the text at tap
                // time and may change or clear it.
                listener.onClick(dialog, et_comment);
            }
        });
        // The dialog is returned without being shown; the caller must call show.
        return dialog;
    }

    public interface onClickListener {
        void onClick(Dialog dialog, EditText editText);
    }
}
