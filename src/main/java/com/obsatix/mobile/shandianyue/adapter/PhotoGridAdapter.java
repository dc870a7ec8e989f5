/*
 * Backs a grid of photos picked for upload, where each PhotoItem has a path, a remote url and a
 * state: 0 uploading, 1 uploaded, 2 failed and 3 for the trailing add tile. The list keeps the add
 * tile as its last item while its size is below maxCount, and add, insert and remove take it off
 * or put it back to keep that layout. Upload code reports progress through setPhotoState or
 * setPhotoStateAt, and isAllUploaded and getUploadedUrls read the results. Clicks on a tile's
 * delete button go to an OnPhotoActionListener.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片
 *
 */
public class PhotoGridAdapter extends BaseAdapter {
    private List<PhotoItem> items = null;
    /**
     * Upper bound on the list size, add tile included; the constructor's argument replaces 16.
     */
    private int maxCount = 16;
    private boolean deletable = false;
    private Context context;
    private OnPhotoActionListener listener = null;
    /**
     * When true, delete clicks are refused with a toast while exactly one real photo remains.
     */
    private boolean keepAtLeastOne = false;
    private int photoSize;

    /**
     * path is a local file or a server path starting with "upload/", url is set by setPhotoState,
     * and state defaults to 0 when not set.
     */
    public static class PhotoItem implements Serializable {
        PhotoItem() {
        }
        PhotoItem(String path) {
            this.path = path;
        }
        public PhotoItem(String localPath, String remoteUrl) {
            this.path = localPath;
            this.url = remoteUrl;
        }
        public String path;
        public String url;
        public int state;
    }

    /**
     * Click listener for the delete button only; position is rewritten on every bind.
     */
    class PhotoGridViewHolder implements View.OnClickListener {
        ImageView photoView;
        ImageView deleteButton;
        View uploadingView;
        View failedView;

        int position;
        @Override
        public void onClick(View view) {
            if (listener != null) {
                // With keepAtLeastOne, removing the last real photo is refused with a toast and
                // the listener is not called.
                if (keepAtLeastOne && hasSinglePhoto()) {
                    if (context != null) {
                        Toast.makeText(context, R.string.edit_profile_activity_less_one_photo, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                PhotoItem item = (PhotoItem)getItem(position);
                if (view == deleteButton && 3 == item.state) {
                    listener.onAddPhoto();
                } else if (view == deleteButton) {
                    listener.onPhotoRemove(position);
                }
            }
        }
    }

    public static interface OnPhotoActionListener {
        public void onPhotoRemove(int position);
        public void onAddPhoto();
    }

    /**
     * Keeps the passed list itself, not a copy, and appends an add tile when it has room.
     */
    public PhotoGridAdapter(Context context, List<PhotoItem> paths, int maximumCount) {
        super();
        setup(context, paths, maximumCount);
    }

    /**
     * 初始化参数
     */
    private void setup(Context context, List<PhotoItem> paths, int maximumCount) {
        this.context = context;
        this.maxCount = maximumCount;
        this.photoSize = context.getResources().getDimensionPixelSize(R.dimen.announce_activity_wish_preview_width);

        // A null list becomes a new one holding just the add tile. Example with maxCount 9: 9
        // paths get no add tile, while 8 paths get one at index 8.
        if (paths == null) {
            items = new ArrayList<PhotoItem>(maxCount);
            PhotoItem photoItem = new PhotoItem();
            photoItem.state = 3;
            items.add(photoItem);
        } else {
            // The caller's list is kept and changed in place, so it must be mutable.
            items = paths;
            if (items.size() < maxCount) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.state = 3;
                items.add(photoItem);
            }
        }
    }

    /**
     * 确保至少保留一张图片
     */
    public void setKeepAtLeastOne(boolean keep) {
        keepAtLeastOne = keep;
    }

    /**
     * 在指定位置插入图片
     */
    public void insertPhoto(PhotoItem photoItem, int position) {
        // The add tile is taken off the end before inserting, so position counts only real photos,
        // and it is put back afterwards if room remains.
        if (items == null) {
            items = new ArrayList<PhotoItem>(maxCount);
        }
        boolean changed = false;
        
        /* 删除"添加"项 */
        int length = items.size();
        if (length > 0) {
            PhotoItem item = items.get(length - 1);
            if (item.state == 3) {
                items.remove(item);
                changed = true;
            }
        }
        
        /* 添加项 */
        int count = items.size();
        // Clamps position into 0..count: -1 inserts at the front, and with 3 photos a position of
        // 10 becomes 3.
        position = Math.max(0, Math.min(count, position));
        // When already full the new item is not added, and nothing tells the caller.
        if (count < maxCount) {
            items.add(position, photoItem);
            changed = true;
        }
        
        /* 添加"添加"项 */
        if (items.size() < maxCount) {
            PhotoItem photoItemAdd = new PhotoItem();
            photoItemAdd.state = 3;
            items.add(photoItemAdd);
            changed = true;
        }
        // Notifies only when the list was actually changed.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加图片.
     */
    public boolean addPhoto(String path) {
        if (items == null) {
            items = new ArrayList<PhotoItem>(maxCount);
        }
        // True only when the path was appended; with maxCount real photos nothing changes and the
        // result is false. Example with maxCount 3: [a, add] becomes [a, b, add], and [a, b, add]
        // becomes [a, b, c] with no add tile.
        boolean addSucceed = false;
        boolean changed = false;
        
        /* 删除"添加"项 */
        int length = items.size();
        if (length > 0) {
            PhotoItem item = items.get(length - 1);
            if (item.state == 3) {
                items.remove(item);
                changed = true;
            }
        }
        
        /* 添加项 */
        if (items.size() < maxCount) {
            PhotoItem photoItem = new PhotoItem(path);
            // New items keep the default state 0, so they show as uploading until setPhotoState
            // changes them.
            addSucceed = items.add(photoItem);
            changed = true;
        }
        /* 添加"添加"项 */
        if (items.size() < maxCount) {
            PhotoItem photoItemAdd = new PhotoItem();
            photoItemAdd.state = 3;
            items.add(photoItemAdd);
            changed = true;
        }
        if (changed) {
            notifyDataSetChanged();
        }
        return addSucceed;
    }
    
    /**
     * 设置指定位置图片状态
     */
    public boolean setPhotoStateAt(int position, int state, String url) {
        // Looks the item up again by the path at that position, so when two items share a path the
        // first one in the list is updated.
        PhotoItem photoItem = items.get(position);
        String path = photoItem.path;
        return setPhotoState(path, state, url);
    }
    
    /**
     * 根据路径设置图片状态
     */
    public boolean setPhotoState(String path, int state, String url) {
        // Linear search by path; null paths never match, so the add tile and a null argument both
        // give false.
        boolean succeed = false;
        
        int length = items == null ? 0 : items.size();
        PhotoItem photoItem = null;
        int i = 0;
        for (; i < length; i++) {
            photoItem = items.get(i);
            if (path == null || photoItem.path == null) {
                continue;
            }
            if (path.equals(photoItem.path)) {
                break;
            }
        }
        // The loop ran to the end without a break, so the last item seen must not be taken as a
        // match.
        if (i >= length) {
            photoItem = null;
        }
        if (photoItem != null) {
            photoItem.state = state;
            // url is overwritten even with null, for example when a failed upload is reported.
            photoItem.url = url;
            succeed = true;
        }
        if (succeed) {
            notifyDataSetChanged();
        }
        return succeed;
    }
    
    /**
     * 移除指定位置图片
     */
    public boolean removePhotoAt(int position) {
        // A bad position throws IndexOutOfBoundsException. After removal an add tile is appended
        // when there is room and the last item is not already one; an emptied list gets none.
        // Example with maxCount 3: removing b from [a, b, c] gives [a, c, add].
        PhotoItem removeItem = items.remove(position);
        boolean succeed = removeItem != null;
        if (succeed) {
            int length = items.size();
            PhotoItem photoItemAdd = null;
            if (length > 0) {
                photoItemAdd = items.get(length - 1);
            }
            if (length < maxCount && photoItemAdd != null && photoItemAdd.state != 3) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.state = 3;
                items.add(photoItem);
            }
        }
        if (succeed) {
            notifyDataSetChanged();
        }
        return succeed;
    }
    
    /**
     * 移除图片
     */
    public boolean removePhoto(PhotoItem item) {
        // Removes by equals, which PhotoItem does not override, so only the same instance is
        // removed; the add tile is then restored as in removePhotoAt.
        items.remove(item);
        boolean succeed = item != null;
        if (succeed) {
            int length = items.size();
            PhotoItem photoItemAdd = null;
            if (length > 0) {
                photoItemAdd = items.get(length - 1);
            }
            if (length < maxCount && photoItemAdd != null && photoItemAdd.state != 3) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.state = 3;
                items.add(photoItem);
            }
            succeed = true;
        }
        if (succeed) {
            notifyDataSetChanged();
        }
        return succeed;
    }

    /**
     * 判断是否需要显示删除按钮
     */
    public boolean isDeletable() {
        return deletable;
    }

    /**
     * 设置是否显示删除按钮
     */
    public void setDeletable(boolean delete) {
        // Notifies only when the flag actually changes.
        if (deletable != delete) {
            deletable = delete;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoGridViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_view_item_layout, null);
            viewHolder = new PhotoGridViewHolder();
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.announce_activity_gridview_round_image);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.announce_activity_gridview_delete_image);
            // The holder itself is the listener, set once per inflated view.
            viewHolder.deleteButton.setOnClickListener(viewHolder);
            viewHolder.uploadingView = convertView.findViewById(R.id.announcewish_upload_view);
            viewHolder.failedView = convertView.findViewById(R.id.announcewish_try_upload_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PhotoGridViewHolder) convertView.getTag();
        }
        // Updated on every bind so clicks on a recycled view report the row now shown.
        viewHolder.position = position;
        
        PhotoItem photoItem = items.get(position);
        if (photoItem.state == 3) {
            Picasso.with(context)
                .load(R.drawable.announce_activity_photo_gridview_add)
                .resize(photoSize, photoSize)
                .transform(new RoundedCornersTransformation(6, 1))
                .into(viewHolder.photoView);
        } else {
            // Paths starting with "upload/" are server paths loaded by URL; anything else is read
            // as a local file, so every item other than the add tile needs a non-null path.
            boolean isRemoteUrl = photoItem.path.startsWith("upload/");
            if (isRemoteUrl) {
                Picasso.with(context)
                    .load(AppHelper.buildImageUrlWithSize(photoItem.path, photoSize, photoSize))
                    .placeholder(R.drawable.announce_activity_wish_preview)
                    .resize(photoSize, photoSize)
                    .transform(new RoundedCornersTransformation(6, 1))
                    .into(viewHolder.photoView);
            } else {
                Picasso.with(context)
                    .load(new File(photoItem.path))
                    .placeholder(R.drawable.announce_activity_wish_preview)
                    .resize(photoSize, photoSize)
                    .transform(new RoundedCornersTransformation(6, 1))
                    .into(viewHolder.photoView);
            }
        }
        if (photoItem.state == 0) { //照片正在上传
            viewHolder.uploadingView.setVisibility(View.VISIBLE);
            viewHolder.failedView.setVisibility(View.GONE);
        } else if (1 == photoItem.state || 3 == photoItem.state) { // 已上传的照片以及“添加”项
            viewHolder.uploadingView.setVisibility(View.GONE);
            viewHolder.failedView.setVisibility(View.GONE);
        } else if (2 == photoItem.state) { // 照片本地上传失败
            viewHolder.uploadingView.setVisibility(View.GONE);
            viewHolder.failedView.setVisibility(View.VISIBLE);
        } else {
            // Any state outside 0 to 3 throws here, so only those four values may be stored.
            throw new RuntimeException();
        }

        // The add tile never shows a delete button; INVISIBLE keeps the button's space so all
        // tiles keep the same layout.
        if (deletable && 3 != photoItem.state) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * 判断是否所有照片是否完成“状态”更新.
     *
     * @return true : 已全部更新（本地上传失败照片除外）
     */
    public boolean isAllUploaded() {
        
        // False as soon as any item is uploading (0) or failed (2); a null or empty list counts as
        // all uploaded.
        boolean succeed = true;
        int length = items == null ? 0 : items.size();
        for (int i = 0; i < length; i++) {
            PhotoItem photoItem = items.get(i);
            if (photoItem.state == 0 || 2 == photoItem.state) {
                succeed = false;
                break;
            }
        }
        return succeed;
    }

    /**
     * 获取已上传照片远程地址
     */
    public ArrayList<String> getUploadedUrls() {
        // Returns null rather than an empty list when there are no items; otherwise collects the
        // url of each state-1 item in list order.
        ArrayList<String> uploaded = null;
        if (items != null && items.size() > 0) {
            uploaded = new ArrayList<String>(items.size());
            for (int i = 0; i < items.size(); i++) {
                PhotoItem photoItem = items.get(i);
                if (1 == photoItem.state) {
                    uploaded.add(photoItem.url);
                }
            }
        }
        return uploaded;
    }

    /**
     * 删除加号
     */
    private void removeAddPlaceholder() {
        // Removes only the first add tile found.
        if (items != null && items.size() > 0) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                PhotoItem photoItem = items.get(i);
                if (3 == photoItem.state) {
                    items.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 获取照片地址列表
     */
    public List<PhotoItem> getPhotos() {
        // Strips the add tile from the adapter's own list before returning that same list, without
        // notifying, so the grid keeps showing the old tiles until the next refresh.
        removeAddPlaceholder();
        return items;
    }

    /**
     * Counts every item except the add tile; true only when that count is exactly one.
     */
    private boolean hasSinglePhoto() {
        boolean succeed = false;
        if (items != null && items.size() > 0) {
            int realPhotoCount = 0;
            for (int i = 0; i < items.size(); i++) {
                PhotoItem photoItem = items.get(i);
                if (3 != photoItem.state) {
                    realPhotoCount++;
                }
            }
            succeed = realPhotoCount == 1;
        }
        return succeed;
    }

    /**
     * 判断是否包含本地path.
     */
    public boolean containsPhoto(String path) {
        // path must be non-null, since equals is called on it whenever the list has items.
        boolean succeed = false;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                PhotoItem photoItem = items.get(i);
                if (path.equals(photoItem.path)) {
                    succeed = true;
                    break;
                }
            }
        }
        return succeed;
    }
}
