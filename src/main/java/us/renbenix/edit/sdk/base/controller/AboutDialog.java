/*
 * Builds an about dialog entirely in code, with no layout resource: a white rounded card holding a
 * close button, a title image, a description, a hidden web-address line and a yellow rounded
 * download button, placed in a full-width window. Pixel sizes are fixed numbers multiplied by a
 * density-based weight, while text sizes are given in sp. The close and download buttons each get
 * a listener built with this dialog, so those listeners can reach the dialog and, through owner,
 * the EditController it was opened from.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import us.renbenix.edit.sdk.base.BitmapUtils;

final class AboutDialog extends Dialog {
    /**
     * The controller that opened the dialog; its activity creates every view and its context
     * resolves the drawable and string names.
     */
    final EditController owner;

    public AboutDialog(EditController controller) {
        // The dialog theme is looked up through BitmapUtils by the resource name SDKThemeDialog at
        // run time rather than by a compiled constant.
        super(controller.activity, BitmapUtils.getStyleId(controller.context, "SDKThemeDialog"));
        this.owner = controller;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // scale factor relative to a density of 2.0
        float weight = 1.0f;
        DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Densities are compared exactly, so only 3.0, 1.5 and values of 1.0 or less change the
        // weight; any other density, such as 2.625 or 4.0, keeps 1.0. Example: at density 1.5 the
        // weight is 0.75, so a 30 px padding becomes Math.round(22.5) = 23 px.
        if (2.0 == metrics.density) {
            weight = 1.0f;
        } else if (3.0 == metrics.density) {
            weight = 1.5f;
        } else if (1.5 == metrics.density) {
            weight = 0.75f;
        } else if (1.0 >= metrics.density) {
            weight = 0.5f;
        }

        RelativeLayout relativeLayout = new RelativeLayout(owner.activity);
        RelativeLayout.LayoutParams rLayouParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal inset of the whole card from the window edge; the card adds a margin of the
        // same size, so at weight 1.0 the white area starts 60 px in from each side.
        relativeLayout.setPadding(Math.round(30f * weight), 0, Math.round(30f * weight), 0);
        relativeLayout.setLayoutParams(rLayouParams);

        LinearLayout linearLayout = new LinearLayout(owner.activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lLayouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayouParams.setMargins(Math.round(30f * weight), 0, Math.round(30f * weight), 0);
        linearLayout.setLayoutParams(lLayouParams);
        // Padding inside the card, so at weight 1.0 its children sit a further 30 px from the
        // sides and 20 px from the top and bottom.
        linearLayout.setPadding(Math.round(30f * weight), Math.round(20f * weight), Math.round(30f * weight), Math.round(20f * weight));

        ImageButton imageButton = new ImageButton(owner.activity);
        LinearLayout.LayoutParams ibLayouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Right gravity inside the vertical LinearLayout pushes the close button to the card's
        // right edge.
        ibLayouParams.gravity = Gravity.RIGHT;
        imageButton.setLayoutParams(ibLayouParams);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setImageResource(BitmapUtils.getDrawableId(owner.context, "pg_sdk_edit_about_close"));
        imageButton.setScaleType(ImageView.ScaleType.CENTER);
        // The listener is given this dialog so a tap on the close image can act on it.
        imageButton.setOnClickListener(new DismissClickListener(this));
        linearLayout.addView(imageButton);

        ImageView imageTitle = new ImageView(owner.activity);
        imageTitle.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        imageTitle.setImageResource(BitmapUtils.getDrawableId(owner.context, "pg_sdk_edit_about_title"));
        imageTitle.setScaleType(ImageView.ScaleType.CENTER);
        linearLayout.addView(imageTitle);

        TextView textDesc = new TextView(owner.activity);
        LinearLayout.LayoutParams tdLayouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tdLayouParams.setMargins(Math.round(40f * weight), Math.round(37f * weight), Math.round(40f * weight), 0);
        textDesc.setLayoutParams(tdLayouParams);
        textDesc.setGravity(Gravity.LEFT);
        textDesc.setTextColor(Color.parseColor("#7b8085"));
        // Text sizes are in sp and are not multiplied by weight, so they follow the user's font
        // scale instead of the density table above.
        textDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The name is resolved to a string resource id, and setText(int) loads the text from that
        // id.
        textDesc.setText(BitmapUtils.getStringId(owner.context, "pg_sdk_edit_about_desc"));
        linearLayout.addView(textDesc);

        TextView textWeb = new TextView(owner.activity);
        LinearLayout.LayoutParams twLayouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        twLayouParams.setMargins(0, Math.round(20f * weight), 0, 0);
        textWeb.setLayoutParams(twLayouParams);
        textWeb.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textWeb.setTextColor(Color.parseColor("#fad748"));
        textWeb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textWeb.setText("www.photo-editor.example");
        // GONE rather than INVISIBLE, so this line takes no space and the download button sits
        // directly below the description.
        textWeb.setVisibility(View.GONE);
        linearLayout.addView(textWeb);

        Button button = new Button(owner.activity);
        LinearLayout.LayoutParams bLayouParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bLayouParams.setMargins(Math.round(30f * weight), Math.round(46f * weight), Math.round(30f * weight),
                Math.round(64f * weight));
        button.setLayoutParams(bLayouParams);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        button.setText(BitmapUtils.getStringId(owner.context, "pg_sdk_edit_download"));
        // DownloadClickListener is also handed this dialog, giving it the same access to the
        // dialog and its owner as the close button's listener.
        button.setOnClickListener(new DownloadClickListener(this));
        // Corner radius of 10 px, not scaled by weight; the eight array entries are the x and y
        // radii of the four corners in turn.
        float c = 10f;
        RoundRectShape r = new RoundRectShape(
                new float[] { c, c, c, c, c, c, c, c }, null, null);
        ShapeDrawable bDrawable = new ShapeDrawable(r);
        bDrawable.getPaint().setColor(Color.parseColor("#e8cc44"));
        bDrawable.getPaint().setStyle(Paint.Style.FILL);
        button.setBackgroundDrawable(bDrawable);
        linearLayout.addView(button);

        relativeLayout.addView(linearLayout);
        float radius = 20.0f;
        RoundRectShape rr = new RoundRectShape(
                new float[] { radius, radius, radius, radius, radius, radius, radius, radius }, null, null);
        ShapeDrawable sDrawable = new ShapeDrawable(rr);
        sDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
        sDrawable.getPaint().setStyle(Paint.Style.FILL);
        // The rounded white fill is set on the card, not on the outer RelativeLayout, so the
        // padding around the card shows whatever the dialog theme draws behind it.
        linearLayout.setBackgroundDrawable(sDrawable);
        setContentView(relativeLayout);
        // Called after setContentView so the window spans the full screen width and wraps its
        // height to the card.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the card does not close the dialog, so closing is left to the close button
        // or the Back key, as cancelable stays at its default.
        setCanceledOnTouchOutside(false);
    }
}
