/*
 * Asks for confirmation before leaving the app for an external URL, with the app's own label in
 * the title and message. Only the positive button opens the URL, through an ACTION_VIEW intent.
 * The negative button has no listener and just closes the dialog.
 */
package app.moments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class LinkWarningDialog {

    public static void showLeaveWarning(String url, Context context) {
        // getApplicationLabel returns a CharSequence, so it is converted to a String before
        // concatenation.
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("即将离开" + appName);
        String message = "您即将离开" + appName + "，请注意您的账号和财产安全。\n" + url;
        builder.setMessage(message);
        builder.setNegativeButton("取消访问", null);
        builder.setPositiveButton("继续访问", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        });
        builder.show();
    }

}
