/*
 * Feeds a list view with SearchFilter records using the view-holder pattern. getView inflates a
 * layout once per recycled row through createItemView and caches its child views in a ViewHolder,
 * then bindItemView fills those views from the record at the row's current position. Each
 * ViewHolder is also the click listener for its row and reads its stored position when tapped.
 * Taps on the cover area, avatar, label, wish image or photo grid therefore reach openWishDetail,
 * openTaSpace, openLabel or onWishAction for whichever record the row shows now. The list is held
 * by reference and replaced whole through setWishes.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.label.WishLabelActivity;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.IntentKeys.ItemType;
import com.obsatix.mobile.shandianyue.views.LabelTextView;
import com.obsatix.mobile.shandianyue.views.PhotoGridView;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;
import com.obsatix.mobile.shandianyue.wish.MyWishActivity;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;
import com.obsatix.mobile.shandianyue.wish.WishDetailActivity;

import java.util.List;

import org.apache.http.util.TextUtils;

public class WishListAdapter extends BaseAdapter {

    private Context context;
    private List<SearchFilter> wishes;
    /**
     * Read only by openWishDetail; while false, a tap on the cover opens the owner or detail
     * screen instead of the applicants list.
     */
    private boolean applicantMode = false;
    // for image size
    private int imageSize = 0;

    /**
     * The double cast reinterprets the Object list as SearchFilter without checking any element at
     * this point. The square thumbnail edge is resolved once, in pixels, from the photo-height
     * dimension and reused for every image request.
     */
    public WishListAdapter(Context context, List<Object> wishes) {
        super();
        this.context = context;
        this.wishes = (List<SearchFilter>) (List<?>) wishes;
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.main_activity_list_item_photo_image_height);
    }

    /**
     * Swaps the backing list and triggers a redraw of attached views, with the same unchecked cast
     * as the constructor.
     */
    public void setWishes(List<Object> wishes) {
        this.wishes = (List<SearchFilter>) (List<?>) wishes;
        this.notifyDataSetChanged();
    }

    public List getWishes() {
        return this.wishes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return (this.wishes == null || this.wishes.size() <= 0) ? 0 : this.wishes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.wishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot rather than the record when items
        // shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A SearchFilter maps to the NORMAL ordinal and any other object maps to AD.
        return getItem(position) instanceof SearchFilter ? IntentKeys.ItemType.NORMAL.ordinal()
                : IntentKeys.ItemType.AD.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than any ordinal returned above, because the list's recycler keeps one
        // bucket per type index.
        return IntentKeys.ItemType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is derived from the item again here so that createItemView and bindItemView
        // both handle the same layout.
        ItemType type = IntentKeys.ItemType.values()[getItemViewType(position)];
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(type, holder);
            if (convertView != null) {
                // The holder travels with the row as its tag, so a recycled row is rebound without
                // repeating the findViewById lookups.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is rewritten on every bind. This lets the holder's listeners act on the
        // record shown now, not the one the recycled row was first built for.
        holder.position = position;
        bindItemView(type, holder, position);
        return convertView;
    }

    /**
     * Inflates with no parent, so the root layout params from the XML are ignored. Both layouts
     * are searched for the same ids. The four click targets are wired unconditionally and must
     * exist in whichever layout is inflated; only the photo grid is optional.
     */
    protected View createItemView(ItemType type, ViewHolder holder) {
        View view = null;
        if (type == ItemType.NORMAL) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.g_wish_listitem_normal, null);
        } else {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.main_activity_list_item_ad, null);
        }
        if (view != null) {
            holder.imageParent = (ViewGroup) view.findViewById(R.id.main_activity_list_item_wish_image_parent);
            holder.tagView = (LabelTextView) view.findViewById(R.id.common_wish_listitem_tag_textview);
            holder.likeIcon = (ImageView) view.findViewById(R.id.main_activity_list_item_like_image);
            holder.viewCount = (TextView) view.findViewById(R.id.main_activity_list_item_view_number);
            holder.likeCount = (TextView) view.findViewById(R.id.main_activity_list_item_like_number);
            holder.applicantCount = (TextView) view.findViewById(R.id.main_activity_list_item_applicants_number);
            holder.photo = (ImageView) view.findViewById(R.id.main_activity_list_item_photo_image);
            holder.nickname = (TextView) view.findViewById(R.id.main_activity_list_item_nickname);
            holder.rewardLayout = (LinearLayout) view.findViewById(R.id.mainactivity_listitem_reward_parent);
            holder.rewardText = (TextView) view.findViewById(R.id.mainactivity_listitem_reward_textview);
            holder.wishImage = (ImageView) view.findViewById(R.id.common_wish_listitem_wishimg_imageview);
            holder.photoGrid = (PhotoGridView) view.findViewById(R.id.main_activity_list_item_gridview);
            holder.onlineText = (TextView) view.findViewById(R.id.common_wish_listitem_online_textview);
            holder.requiredText = (TextView) view.findViewById(R.id.common_wish_listitem_required_textview);
            holder.killTimeText = (TextView) view.findViewById(R.id.common_wish_listitem_killtime_textview);
            holder.imageParent.setOnClickListener(holder);
            holder.tagView.setOnClickListener(holder);
            holder.photo.setOnClickListener(holder);
            holder.wishImage.setOnClickListener(holder);
            if (holder.photoGrid != null) {
                holder.photoGrid.setOnItemClickListener(holder);
            }
        }
        return view;
    }

    protected void bindItemView(ItemType type, ViewHolder holder, int position) {
        SearchFilter model = wishes.get(position);
        if (IntentKeys.ItemType.AD == type) {
            // ad items have nothing to bind
        } else {
        	// Missing page info gives a null label, and setting it clears the tag text.
        	String label = (model.getPageInfo() == null ? null : model.getPageInfo().getText());
            holder.tagView.setText(label);
            // If getGender() returns 1, the pressed like icon is shown; any other value shows the
            // plain icon.
            if (model.getGender() == 1) {
                holder.likeIcon.setImageResource(R.drawable.main_activity_admired_icon_pressed);
            } else {
                holder.likeIcon.setImageResource(R.drawable.main_activity_admired_icon);
            }
            holder.likeCount.setText(AppHelper.formatCount(model.getExpiresAt()));
            holder.viewCount.setText(AppHelper.formatCount(model.getUpdatedAt()));
            holder.applicantCount.setText(AppHelper.formatCount(model.getLastLogin()));
            // A null or empty avatar path falls back to the bundled default, circle-cropped like a
            // remote avatar. The remote request asks for an imageSize square and shows the default
            // while it loads.
            if (wishes.get(position).getArea() == null || TextUtils.isEmpty(wishes.get(position).getArea())) {
                Picasso.with(context).load(R.drawable.wish_photo_default).transform(new CircleTransform())
                        .into(holder.photo);
            } else {
                Picasso.with(context)
                        .load(AppHelper.buildImageUrlWithSize(wishes.get(position).getArea(), imageSize, imageSize))
                        .placeholder(R.drawable.wish_photo_default).transform(new CircleTransform()).into(holder.photo);

            }
            holder.nickname.setText(model.getCity());
            // reward it
            GiftItem item = model.getFilter();
            // With no gift item, the reward row becomes INVISIBLE rather than GONE, so it keeps
            // its space and row heights stay uniform.
            if (item == null) {
                holder.rewardLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.rewardLayout.setVisibility(View.VISIBLE);
                holder.rewardText.setText(item.getTitle());
            }

            String url = null;
            // Only the first tag serves as the wish image. A null list, an empty list or an empty
            // first entry hides the image view but keeps its space.
            if (model.getTags() != null && model.getTags().size() > 0) {
                url = model.getTags().get(0);
            }
            if (android.text.TextUtils.isEmpty(url)) {
                holder.wishImage.setVisibility(View.INVISIBLE);
            } else {
                holder.wishImage.setVisibility(View.VISIBLE);
                String image = AppHelper.buildImageUrlWithSize(url, imageSize, imageSize);
                Picasso.with(context).load(image).placeholder(R.drawable.main_activity_recommend_default)
                        .into(holder.wishImage);
            }
            // Any positive getSortOrder() value shows the offline string; zero or a negative value
            // shows the online string.
            if (model.getSortOrder() > 0) {
                holder.onlineText.setText(R.string.common_wish_listitem_offline);
            } else {
                holder.onlineText.setText(R.string.common_wish_listitem_online);
            }
            holder.requiredText.setText(buildRequiredText(context, model));
            holder.killTimeText.setText(buildPredictText(context, model));
        }
    }

    /**
     * One holder exists per inflated row and acts as both that row's view cache and the listener
     * for its tappable views. Its fields are package-visible so createItemView and bindItemView
     * can fill them directly.
     */
    protected class ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

        ViewGroup imageParent;
        PhotoGridView photoGrid;
        LabelTextView tagView;
        ImageView likeIcon;
        TextView viewCount;
        TextView likeCount;
        TextView applicantCount;
        ImageView photo;
        TextView nickname;
        LinearLayout rewardLayout;
        TextView rewardText;
        ImageView wishImage;
        TextView onlineText;
        TextView requiredText;
        TextView killTimeText;
        private int position;

        @Override
        public void onClick(View v) {
            // Dispatch goes by view id, so each case must match an id wired in createItemView; any
            // other id is ignored.
            switch (v.getId()) {
                case R.id.main_activity_list_item_wish_image_parent:
                    openWishDetail(position);
                    break;
                case R.id.main_activity_list_item_photo_image:
                    openTaSpace(position);
                    break;
                case R.id.common_wish_listitem_tag_textview:
                    openLabel(position, tagView);
                    break;
                case R.id.common_wish_listitem_wishimg_imageview:
                    // A tap on the single wish image opens the image browser at index 0.
                    onWishAction(position, 0);
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parameter named position shadows the field. The grid's index picks the photo,
            // and this.position picks the record.
            onWishAction(this.position, position);
        }

    }

    protected void openTaSpace(int position) {
        // getMaxAge() is sent as the user id and getMinAge() as the wish id. openWishDetail
        // compares the same getMaxAge() against the signed-in user's id.
        int userId = wishes.get(position).getMaxAge();
        Intent intent = new Intent(context, TaSpaceActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("wish_id", wishes.get(position).getMinAge());
        context.startActivity(intent);
    }

    protected void openWishDetail(int position) {
        // Returns without action when no user is signed in, the list is null or the entry is null,
        // because the branch below dereferences the current user.
        if (TriangelApplication.currentUser == null || wishes == null || position > wishes.size()
                || wishes.get(position) == null) {
            return;
        }
        if (wishes.get(position) == null) {
            return;
        }
        // There are three targets: the applicants list in applicantMode, the owner's own-wish
        // screen when getMaxAge() equals the signed-in user's id, and otherwise the detail screen.
        // Each gets the record under the key wishinfo, so SearchFilter has to be storable as an
        // Intent extra.
        if (applicantMode) {
            Intent intent = new Intent(context, ApplicantsListActivity.class);
            intent.putExtra("wishinfo", wishes.get(position));
            context.startActivity(intent);
        } else {
            if (wishes.get(position).getMaxAge() == TriangelApplication.currentUser.getUserId()) {
                Intent intent = new Intent(context, MyWishActivity.class);
                intent.putExtra("wishinfo", wishes.get(position));
                context.startActivity(intent);
            } else {
                // Instances of WishDetailActivity tracked by ActivityStack are finished before the
                // new one starts.
                ActivityStack.getInstance().finishActivityOfClass(WishDetailActivity.class);
                Intent intent = new Intent(context, WishDetailActivity.class);
                intent.putExtra("wishinfo", wishes.get(position));
                context.startActivity(intent);
            }
        }
    }

    protected void onWishAction(int position, int itemPosition) {
        // Casts the row's record and passes it to the image browser with a photo index: 0 from the
        // wish image, or the grid's index from a grid tap.
        SearchFilter item = (SearchFilter) getItem(position);
        AppHelper.openImageBrowser(context, item, itemPosition);
    }


    protected void openLabel(int position, TextView tagView) {
        // The label is read back from the row's tag view, so it is whatever bindItemView last
        // wrote, for example an empty string when the page info was null.
        Intent intent = new Intent(context, WishLabelActivity.class);
        intent.putExtra("label", tagView.getText().toString());
        context.startActivity(intent);
    }

    private static String buildRequiredText(Context ctx, SearchFilter item) {
        // Joins the localized caption and AppHelper's member text with no separator between them;
        // buildPredictText below follows the same pattern for the kill-time text.
        return ctx.getResources().getString(R.string.common_wish_listitem_required)
                + AppHelper.getWishMemberText(ctx, item);
    }

    private static String buildPredictText(Context ctx, SearchFilter item) {
        return ctx.getResources().getString(R.string.common_wish_listitem_predict)
                + AppHelper.getWishKillTimeText(ctx, item);
    }

}
