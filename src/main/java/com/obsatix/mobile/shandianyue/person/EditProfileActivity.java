/*
 * Shows one user's profile as a list of rows and, when that user is the signed-in user, lets each
 * row be edited and saved. onCreate picks the user, decides whether editing is allowed and builds
 * the rows through populateList and buildProfileItem. Each picker dialog or child activity writes
 * its result into the changedFields map and into the matching row via
 * ProfileAdapter.updateItemValue. Photos are handled by a PhotoGridAdapter that is created when
 * the photo row is first drawn and uploads each new picture at once. The save action merges the
 * photo wall into changedFields, maps income and job labels to their values, sends everything in
 * one request and finishes.
 */
package com.obsatix.mobile.shandianyue.person;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.PhotoGridAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.filter.CitiesListActivity;
import com.obsatix.mobile.shandianyue.filter.city.CityDatabase;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.obsatix.mobile.shandianyue.views.DragGridView;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;
import com.obsatix.mobile.shandianyue.wish.TextInputActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Listens for clicks on both the profile list and the photo grid, telling them apart by the parent
 * view id, and for photo add and remove actions from PhotoGridAdapter.
 */
public class EditProfileActivity extends ActionBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PhotoGridAdapter.OnPhotoActionListener {
    /**
     * The sex, height, weight and income dialogs are built on first use and then reused, so a
     * second tap shows the same dialog instead of stacking a new one.
     */
    private Dialog sexDialog;
    private Dialog heightDialog;
    private Dialog weightDialog;
    private Dialog incomeDialog;
    /**
     * Kept so that each opening of the height or weight dialog can reset the picker to the latest
     * value before showing it.
     */
    private NumberPicker heightPicker;
    private NumberPicker weightPicker;
    private ProfileAdapter adapter;
    /**
     * True only when the shown user has the same id as the signed-in user; it gates item clicks,
     * the menu and which row layouts are inflated.
     */
    private boolean editable;
    private ImageView avatarView = null;
    /**
     * Each pair of arrays runs in parallel: index i of the labels array is shown to the user and
     * index i of the values array is what gets sent.
     */
    private String[] sexLabels, sexValues;
    private String[] incomeLabels, incomeValues;
    private String[] jobLabels, jobValues;
    private Calendar calendar = null;
    private ListView listView;
    private UserInfo user;
    private int photoIconHeight;
    private LoadingDialog loadingDialog = null;
    /**
     * Pending edits keyed by the request field name (for example "height" maps to "172"). A key is
     * removed again when the user picks the stored value back, so only real differences are sent
     * on save.
     */
    private Map<String, String> changedFields = new HashMap<String, String>();
    /**
     * Birthday in epoch milliseconds, with 0 meaning no birthday is known; it seeds the date
     * picker.
     */
    private long birthdayMillis = 0;
    /**
     * Stays null when the signed-in user has no photo wall, and is handed to PhotoGridAdapter in
     * that state.
     */
    private List<PhotoGridAdapter.PhotoItem> photoItems = null;
    private PhotoGridAdapter photoAdapter = null;

    /**
     * Sets up the screen, loads the label and value arrays before any row is built, then chooses
     * the user and builds the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity_layout);
        listView = (ListView) findViewById(R.id.edit_profile_listview);
        setRightText(R.string.edit_profile_activity_menu_save_text);
        photoIconHeight = getResources().getDimensionPixelSize(R.dimen.edit_profile_activity_photo_icon_height);

        incomeLabels = getResources().getStringArray(R.array.edit_profile_activity_income_array);
        incomeValues = getResources().getStringArray(R.array.edit_profile_activity_income_index_array);
        jobLabels = getResources().getStringArray(R.array.edit_profile_activity_job_array);
        jobValues = getResources().getStringArray(R.array.edit_profile_activity_job_index_array);
        sexLabels = getResources().getStringArray(R.array.edit_profile_activity_sex_array);
        sexValues = getResources().getStringArray(R.array.announce_wish_activity_apply_sex_index);

        // 构建照片列表
        if (TriangelApplication.currentUser != null && TriangelApplication.currentUser.getPhotoWall() != null && !TextUtils.isEmpty(TriangelApplication.currentUser.getPhotoWall())) {
            photoItems = new ArrayList<PhotoGridAdapter.PhotoItem>();
            String[] url = TriangelApplication.currentUser.getPhotoWall().split(" ");
            for (int i = 0; i < url.length; i++) {
                PhotoGridAdapter.PhotoItem item = new PhotoGridAdapter.PhotoItem(url[i], url[i]);
                item.state = 1;
                photoItems.add(item);
            }
        }

        user = null;
        boolean editable = false;
        // A user passed in the intent wins; without one the signed-in user is shown.
        if (getIntent() != null && getIntent().hasExtra("EditProfileActivity-KEY_USER_INFO")) {
            user = (UserInfo) getIntent().getSerializableExtra("EditProfileActivity-KEY_USER_INFO");
        } else if (TriangelApplication.currentUser != null) {
            user = TriangelApplication.currentUser;
        }
        // Comparing ids rather than objects means a serialized copy of the signed-in user passed
        // in the intent still opens in edit mode.
        if (user != null && TriangelApplication.currentUser != null && user.getUserId() == TriangelApplication.currentUser.getUserId()) {
            editable = true;
        }
        this.editable = editable;
        // The adapter must exist before populateList runs, because populateList stores the new
        // rows straight into adapter.items.
        adapter = new ProfileAdapter();
        populateList(user, editable);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        AppHelper.deleteTempPhotos(this);

    }

    /**
     * Row order is: photo row, divider, nickname, then types 2 to 12 in numeric order. A row is
     * left out wherever buildProfileItem returns null. With a null user the list is empty.
     */
    private void populateList(UserInfo user, boolean editable) {
        List<ProfileItem> items = new ArrayList<ProfileItem>(20);
        ProfileItem item = new ProfileItem();
        item.viewType = 0;
        if (user != null) {
            int index = 0;
            // 照片
            item = buildProfileItem(0, user, editable);
            if (item != null) {
                item.viewType = 2;
                items.add(item);
                ++index;
            }
            // 分隔条
            if (index > 0) {
                item = new ProfileItem();
                item.viewType = 0;
                items.add(item);
            }
            // 昵称
            item = buildProfileItem(1, user, editable);
            if (item != null) {
                items.add(item);
                ++index;
            }
            // 其他
            for (int type = 2; type <= 12; ++type) {
                item = buildProfileItem(type, user, editable);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        adapter.items = items;
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    /**
     * The right-hand action bar text set in onCreate acts as the save button.
     */
    @Override
    protected boolean onActionBarRightClick() {
        onMenuAction();
        return true;
    }

    @Override
    protected int getMenuResId() {
        return editable ? R.menu.edit_profile_activity_menu : super.getMenuResId();
    }

    /**
     * Save action. It refuses to run while any photo is still uploading, because only uploaded
     * photos have a URL to send.
     */
    @Override
    public void onMenuAction() {
        if (!photoAdapter.isAllUploaded()) {
            Toast.makeText(this, R.string.announce_activity_wish_announce_in_uploading_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> photoUrls = photoAdapter.getUploadedUrls();

        // Joins the URLs with single spaces, the same format onCreate splits, so an unchanged wall
        // produces an equal string.
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < photoUrls.size(); i++) {
            sb.append(photoUrls.get(i));
            if (i != (photoUrls.size() - 1)) {
                sb.append(" ");
            }
        }
        String photoString = sb.toString().trim();

        String photo = TriangelApplication.currentUser.getPhotoWall();
        // A missing photo wall is treated as an empty string. Any difference, including reordering
        // by dragging, marks photo_wall as changed.
        if (!photoString.equalsIgnoreCase(photo == null ? "" : photo)) {
            changedFields.put("photo_wall", photoString);
        }

        // With no pending changes the screen just closes without a network call.
        if (changedFields.keySet().size() > 0) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getResources().getString(R.string.personal_profile_user_updating_profile));
            loadingDialog.show();
            // Income and job were stored as display labels; here each label is swapped in place
            // for the value at the same index. For example, a label equal to incomeLabels[3] is
            // replaced by incomeValues[3]. A label with no match is sent unchanged.
            if (changedFields.containsKey("income")) {
                String income = changedFields.get("income");
                if (income != null) {
                    for (int i = 0; i < incomeLabels.length; ++i) {
                        if (income.equals(incomeLabels[i])) {
                            changedFields.put("income", incomeValues[i]);
                            break;
                        }
                    }
                }
            }
            if (changedFields.containsKey("job")) {
                String job = changedFields.get("job");
                if (job != null) {
                    for (int i = 0; i < jobLabels.length; ++i) {
                        if (job.equals(jobLabels[i])) {
                            changedFields.put("job", jobValues[i]);
                            break;
                        }
                    }
                }
            }
            ApiRequests.sendSessionData(TriangelApplication.currentUser.getUserCode(), changedFields, saveResponseHandler);
        } else {
            finish();
        }
    }

    /**
     * Both outcomes dismiss the loading dialog and close the screen. Only success sets RESULT_OK,
     * so the caller can tell whether anything was saved.
     */
    private TextHttpResponseHandler saveResponseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Toast.makeText(EditProfileActivity.this, R.string.edit_profile_activity_update_userinfo_fail, Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            finish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The reply is parsed as a user and merged into the shared signed-in user, then
            // persisted. If parsing yields null, the local copy is left as it was but the result
            // is still RESULT_OK.
            UserInfo userInfo = ResponseParser.parseUserInfo(EditProfileActivity.this, true, responseString);
            if (userInfo != null) {
                TriangelApplication.currentUser.merge(userInfo);
                UserInfoStorage.saveUserInfo(EditProfileActivity.this, TriangelApplication.currentUser);
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Only the photo grid registers this listener; a long press switches it into delete mode, and
     * returning true consumes the press so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.edit_profile_activity_photo_gridview:
                photoAdapter.setDeletable(true);
                break;
        }
        return true;
    }

    @Override
    public void onPhotoRemove(int position) {
        photoAdapter.removePhotoAt(position);
    }

    /**
     * Opens the photo picker. Its result comes back through onActivityResult under
     * REQUEST_CODE_SELECT_PHOTO and is handled by handlePhotoResult.
     */
    @Override
    public void onAddPhoto() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);

    }

    /**
     * In the grid, a tap first leaves delete mode if it is on. Otherwise, a photo whose upload
     * failed (state 2) is set back to 0 and uploaded again, and any other tile opens the picker.
     * In the profile list, rows dispatch on their type; the divider (type -1) and the photo row
     * (type 0) match no case and do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!editable) {
            return;
        }
        if (parent.getId() == R.id.edit_profile_activity_photo_gridview) {
            if (photoAdapter.isDeletable()) {
                photoAdapter.setDeletable(false);
            } else {
                PhotoGridAdapter.PhotoItem item = (PhotoGridAdapter.PhotoItem) photoAdapter.getItem(position);
                if (2 == item.state) {
                    photoAdapter.setPhotoStateAt(position, 0, null);
                    uploadPhoto(item.path);
                } else {
                    Toast.makeText(this, R.string.edit_profile_activity_upload_more_tips, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, SelectPhotoActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTO);
                }
            }
        } else {
            ProfileItem item = (ProfileItem) adapter.getItem(position);
            int type = item.type;
            switch (type) {
                case 1:// 昵称
                    showNicknameDialog();
                    break;
                case 2:// 性别
                    showSexDialog();
                    break;
                case 3:// 星座
                    inflateActionBar();
                    break;
                case 4:// 身高
                    showHeightDialog();
                    break;
                case 5:// 体重
                    showWeightDialog();
                    break;
                case 6:// 职业
                    startActivityForResult(new Intent(this, JobListActivity.class), REQUEST_CODE_JOB);
                    break;
                case 7:// 收入
                    getActivityLabel();
                    break;
                case 8:// 家乡
                    startActivityForResult(new Intent(getApplicationContext(), CitiesListActivity.class), REQUEST_CODE_HOMETOWN);
                    break;
                case 9:// 微信
                    // The row type is passed on as the request code, so onActivityResult can find
                    // the row and the field key from it.
                    findActionBarView(9);
                    break;
                case 10:// QQ
                    findActionBarView(10);
                    break;
                case 11:// 微博
                    findActionBarView(11);
                    break;
                case 12:// 签名
                    startActivityForResult(new Intent(this, PersonSignActivity.class), REQUEST_CODE_SIGN);
                    break;
            }
        }
    }

    /**
     * Request codes must differ from each other and from the row types 9 to 11 reused as codes
     * below, since onActivityResult tells results apart only by this number.
     */
    private static final int REQUEST_CODE_JOB = 103;
    private static final int REQUEST_CODE_SIGN = 104;
    private static final int REQUEST_CODE_HOMETOWN = 1002;
    private static final int REQUEST_CODE_SELECT_PHOTO = 102;

    /**
     * Each branch compares the returned value with the stored one to add or drop the pending
     * change, then updates the row's text. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_JOB && resultCode == RESULT_OK) {
            String job = intent.getStringExtra("job");
            if (job != null && TriangelApplication.currentUser != null) {
                if (!job.equals(TriangelApplication.currentUser.getJob())) {
                    // Picking the job the user already has removes the pending change, so
                    // reopening the list and choosing the old job undoes an edit.
                    changedFields.put("job", job);
                } else {
                    changedFields.remove("job");
                }
                adapter.updateItemValue(6, job);
            }
        } else if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_OK) {
            final Bundle bundle = intent.getExtras();
            String sign = bundle.getString("person_sign");
            // An empty signature is ignored, so this path cannot clear a signature.
            if (sign != null && !TextUtils.isEmpty(sign)) {
                if (!sign.equals(TriangelApplication.currentUser.getSignature())) {
                    changedFields.put("signature", sign);
                } else {
                    changedFields.remove("signature");
                }
                adapter.updateItemValue(12, sign);
            }
        } else if (requestCode == REQUEST_CODE_HOMETOWN && RESULT_OK == resultCode) {
            String citycode = intent.getStringExtra("citycode");
            String cityname = intent.getStringExtra("cityname");
            String currentHometown = user.getHometown();
            String modifiedHometown = adapter.getValueByType(8);
            // Both code and name are needed: the code is what gets sent and the name is what the
            // row shows.
            if (TextUtils.isEmpty(citycode) || TextUtils.isEmpty(cityname)) {
                return;
            }
            // Compared with the shown user's stored code; the stored field holds a code, which
            // buildProfileItem turns into a name for display.
            if (!citycode.equals(currentHometown)) {
                changedFields.put("hometown", citycode);
            } else {
                changedFields.remove("hometown");
            }
            if (!citycode.equals(modifiedHometown)) {
                adapter.updateItemValue(8, cityname);
            }
        } else if (REQUEST_CODE_WEIXIN == requestCode || REQUEST_CODE_QQ == requestCode || REQUEST_CODE_WEIBO == requestCode) {
            if (RESULT_OK == resultCode) {
                // The request code equals the row type here, so it finds the Weixin, QQ or Weibo
                // row. curText is the stored value and savedText is what the row shows now.
                ProfileItem item = adapter.findItemByType(requestCode);
                String text = intent.getStringExtra("TextInputActivity-KEY_TEXT");
                String curText = getLayoutForMode(requestCode);
                String savedText = item.value;
                // Empty input is dropped, so these fields cannot be cleared from this screen.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                String key = getFieldKeyForKey(requestCode);
                if (!text.equals(curText)) {
                    changedFields.put(key, text);
                } else {
                    changedFields.remove(key);
                }
                if (!text.equals(savedText)) {
                    adapter.updateItemValue(requestCode, text);
                }
            }
        } else if (REQUEST_CODE_SELECT_PHOTO == requestCode && RESULT_OK == resultCode) {
            handlePhotoResult(intent);
        }
    }

    /**
     * Records the chosen date and shows the matching constellation in row 3; the date itself is
     * not displayed.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // A fresh Calendar keeps the current time of day; only year, month and day are
            // replaced.
            calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            // Kept so the next opening of the picker starts on the date just chosen.
            birthdayMillis = calendar.getTimeInMillis();

            // Sent as whole seconds, the same unit parseBirthdayMillis reads back. For example,
            // 631152000000 ms becomes "631152000".
            String newBirthday = birthdayMillis / 1000 + "";
            if (null != TriangelApplication.currentUser) {
                if (!newBirthday.equals(TriangelApplication.currentUser.getBirthday())) {
                    changedFields.put("birthday", newBirthday);
                } else {
                    changedFields.remove("birthday");
                }
            }
            // Calendar months start at 0, so one is added before asking for the constellation.
            String constellation = AppHelper.getConstellation(monthOfYear + 1, dayOfMonth);
            adapter.updateItemValue(3, constellation);
        }
    };

    /**
     * Opens the birthday picker. It starts at the known birthday, or at 1 February 1990 when none
     * is set, since Calendar month index 1 is February.
     */
    private void inflateActionBar() {
        calendar = Calendar.getInstance();
        if (birthdayMillis > 0) {
            calendar.setTimeInMillis(birthdayMillis);
        } else {
            calendar.set(Calendar.YEAR, 1990);
            calendar.set(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        DatePickerDialog dialog = new DatePickerDialog(EditProfileActivity.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A null listener on the cancel button just closes the dialog without changing anything.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.triangel_cancel), (DialogInterface.OnClickListener) null);
        // Keeps the picker's inner text fields from taking focus, so the date is chosen by
        // scrolling rather than typing.
        dialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        dialog.show();
    }

    /**
     * Income picker. It is built once and reused, so its selection survives between openings.
     * Index 2 is the initial selection. The stored value is the label, which onMenuAction maps to
     * an index later.
     */
    private void getActivityLabel() {
        if (incomeDialog == null) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            final NumberPicker picker = (NumberPicker) view.findViewById(R.id.dialog_numberpicker);
            picker.setDisplayedValues(incomeLabels);
            picker.setMinValue(0);
            // The picker's range is exactly the array indexes, so picker.getValue() indexes
            // incomeLabels directly.
            picker.setMaxValue(incomeLabels.length - 1);
            picker.setValue(2);
            build
                    .setTitle(R.string.wish_detail_person_info_income)
                    .setView(view)
                    .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (TriangelApplication.currentUser != null) {
                                // Compared by label because the stored income and the row both
                                // hold the label text.
                                if (!incomeLabels[picker.getValue()].equals(TriangelApplication.currentUser.getIncome())) {
                                    changedFields.put("income", incomeLabels[picker.getValue()]);
                                } else {
                                    changedFields.remove("income");
                                }
                            }
                            adapter.updateItemValue(7, incomeLabels[picker.getValue()]);
                        }
                    }).setNegativeButton(R.string.triangel_cancel, null);
            picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            incomeDialog = build.create();
            incomeDialog.setCanceledOnTouchOutside(false);
        }
        if (!incomeDialog.isShowing()) {
            incomeDialog.show();
        }
    }

    /**
     * Weight picker from 30 to 150 kg. The value sent is the bare number, while the row shows it
     * with "kg".
     */
    private void showWeightDialog() {
        if (weightDialog == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            final NumberPicker picker = (NumberPicker) view.findViewById(R.id.dialog_numberpicker);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "kg";
                }
            });
            picker.setMinValue(30);
            picker.setMaxValue(150);
            b
                    .setTitle(R.string.edit_profile_activity_weight_title)
                    .setView(view)
                    .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TriangelApplication.currentUser != null) {
                                if (picker.getValue() != TriangelApplication.currentUser.getWeight()) {
                                    changedFields.put("weight", picker.getValue() + "");
                                } else {
                                    changedFields.remove("weight");
                                }
                            }
                            adapter.updateItemValue(5, picker.getValue() + "kg");
                        }
                    }).setNegativeButton(R.string.triangel_cancel, null);
            picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            weightDialog = b.create();
            weightDialog.setCanceledOnTouchOutside(false);
            // The picker is kept so the value can be reset below on every opening, not only the
            // first.
            weightPicker = picker;
        }
        // 超出范围时使用默认体重
        int weight = getWeightValue();
        // For example, an unset weight of 0 falls below 30 and the picker opens at 45; a pending
        // edit of 70 opens at 70.
        weightPicker.setValue(weight > weightPicker.getMaxValue() || weight < weightPicker.getMinValue() ? 45 : weight);
        if (!weightDialog.isShowing()) {
            weightDialog.show();
        }
    }

    /**
     * Unlike the other pickers, this dialog is built anew on each tap. It offers only a confirm
     * button, and tapping outside does not close it.
     */
    private void showNicknameDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.edit_profile_activity_dialog_nickname, null);
        final EditText edit = (EditText) view.findViewById(R.id.edit_profile_activity_nickname_edit);
        // The current row text is shown as a hint, so the field itself starts empty and a blank
        // confirm is ignored below.
        edit.setHint(adapter.getValueByType(1));
        build.setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String nickname = edit.getText().toString();
                if (nickname == null || TextUtils.isEmpty(nickname)) {
                    return;
                }
                if (TriangelApplication.currentUser != null) {
                    if (!nickname.equals(TriangelApplication.currentUser.getNickName())) {
                        changedFields.put("nick_name", nickname);
                    } else {
                        changedFields.remove("nick_name");
                    }
                }
                adapter.updateItemValue(1, nickname);
            }
        }).setTitle(R.string.edit_profile_activity_nickname_title).setView(view);
        AlertDialog dialog = build.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The picker keeps NumberPicker's default minimum of 0, so its value is an index into
     * sexLabels and sexValues. The starting index is set only when the dialog is first built;
     * later openings show the last choice.
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            final NumberPicker picker = (NumberPicker) view.findViewById(R.id.dialog_numberpicker);
            picker.setDisplayedValues(sexLabels);
            picker.setMaxValue(sexLabels.length - 1);
            picker.setValue(getSexIndex(user));
            b
                    .setTitle(R.string.personal_profile_activity_sex)
                    .setView(view)
                    .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TriangelApplication.currentUser != null) {
                                // The value string is parsed to an int to compare with the stored
                                // sex, and sent back as its decimal text.
                                int value = Integer.valueOf(sexValues[picker.getValue()]);
                                if (value != TriangelApplication.currentUser.getSex()) {
                                    changedFields.put("sex", value + "");
                                } else {
                                    changedFields.remove("sex");
                                }
                            }
                            adapter.updateItemValue(2, sexLabels[picker.getValue()]);
                        }
                    }).setNegativeButton(R.string.triangel_cancel, null);
            picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            sexDialog = b.create();
            sexDialog.setCanceledOnTouchOutside(false);
        }
        if (!sexDialog.isShowing()) {
            sexDialog.show();
        }
    }

    /**
     * Height picker from 100 to 250 cm. It works the same way as the weight dialog: built once,
     * then reset to the latest value on each opening.
     */
    private void showHeightDialog() {
        if (heightDialog == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            final NumberPicker picker = (NumberPicker) view.findViewById(R.id.dialog_numberpicker);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "cm";
                }
            });
            picker.setMinValue(100);
            picker.setMaxValue(250);
            picker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            b
                    .setTitle(R.string.wish_detail_person_info_height)
                    .setView(view)
                    .setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TriangelApplication.currentUser != null) {
                                if (picker.getValue() != TriangelApplication.currentUser.getHeight()) {
                                    changedFields.put("height", picker.getValue() + "");
                                } else {
                                    changedFields.remove("height");
                                }
                            }
                            adapter.updateItemValue(4, picker.getValue() + "cm");
                        }
                    }).setNegativeButton(R.string.triangel_cancel, null);
            heightDialog = b.create();
            heightDialog.setCanceledOnTouchOutside(false);
            heightPicker = picker;
        }
        // 超出范围时使用默认身高
        int height = getHeightValue();
        // For example, an unset height of 0 opens the picker at 165.
        heightPicker.setValue(height > heightPicker.getMaxValue() || height < heightPicker.getMinValue() ? 165 : height);
        if (!heightDialog.isShowing()) {
            heightDialog.show();
        }
    }

    /**
     * A pending edit wins over the stored height. An unparseable pending value yields 0, which is
     * out of range, so the dialog falls back to 165.
     */
    private int getHeightValue() {
        int defaultHeight = 0;
        String newHeight = changedFields.get("height");
        if (newHeight == null) {
            if (TriangelApplication.currentUser != null) {
                defaultHeight = TriangelApplication.currentUser.getHeight();
            }
        } else {
            try {
                defaultHeight = Integer.parseInt(newHeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultHeight;
    }

    /**
     * Same rule as getHeightValue, for weight: a pending edit first, then the stored weight, then
     * 0.
     */
    private int getWeightValue() {
        int defaultWeight = 0;
        String newWeight = changedFields.get("weight");
        if (newWeight == null) {
            if (TriangelApplication.currentUser != null) {
                defaultWeight = TriangelApplication.currentUser.getWeight();
            }
        } else {
            try {
                defaultWeight = Integer.parseInt(newWeight);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultWeight;
    }

    /**
     * The stored birthday is a decimal count of seconds; it is multiplied by 1000 into
     * milliseconds. Empty or unparseable text returns 0, which callers treat as no birthday. The
     * user must not be null.
     */
    private static long parseBirthdayMillis(UserInfo user) {
        long millis = 0;
        // 如果用户填写过生日，则解析
        if (!TextUtils.isEmpty(user.getBirthday())) {
            try {
                String birthday = user.getBirthday();
                millis = Long.valueOf(birthday) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return millis;
    }

    /**
     * Returns a normal cell (viewType 1) for the given type, or null to hide the row. Most types
     * hide an empty value on a read-only profile, but keep it with a null value when editable so
     * getView shows the fill-in prompt. The photo row exists only when editable, and the sex row
     * is never hidden. A type outside 0 to 12 gets a row with no title or value.
     */
    private ProfileItem buildProfileItem(int type, UserInfo user, boolean editable) {
        ProfileItem profileItem = new ProfileItem();
        profileItem.viewType = 1;
        profileItem.type = type;
        switch (type) {
            case 0:// 照片聚合
                profileItem.titleResId = R.string.edit_profile_activity_photo_title;
                if (!editable) {
                    profileItem = null;
                } else {
                    profileItem.value = user.getPhotoWall();
                }
                break;
            case 1:// 昵称
                profileItem.titleResId = R.string.edit_profile_activity_nickname_title;
                if (!TextUtils.isEmpty(user.getNickName())) {
                    profileItem.value = user.getNickName();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 2:// 性别
                profileItem.titleResId = R.string.personal_profile_activity_sex;
                // Uses the field user rather than the parameter; populateList passes that same
                // field, so both refer to one object here.
                profileItem.value = sexLabels[getSexIndex(this.user)];
                break;
            case 3:// 星座
                profileItem.titleResId = R.string.edit_profile_activity_constellation_title;
                // Side effect: this sets birthdayMillis and calendar, which later seed the date
                // picker in inflateActionBar.
                birthdayMillis = parseBirthdayMillis(user);
                if (birthdayMillis > 0) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(birthdayMillis);
                    profileItem.value = AppHelper.getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 4:// 身高
                profileItem.titleResId = R.string.wish_detail_person_info_height;
                if (user.getHeight() > 0) {
                    profileItem.value = user.getHeight() + "cm";
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 5:// 体重
                profileItem.titleResId = R.string.edit_profile_activity_weight_title;
                if (user.getWeight() > 0) {
                    profileItem.value = user.getWeight() + "kg";
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 6:// 职业
                profileItem.titleResId = R.string.wish_detail_person_info_job;
                if (!TextUtils.isEmpty(user.getJob())) {
                    profileItem.value = user.getJob();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 7:// 收入
                profileItem.titleResId = R.string.wish_detail_person_info_income;
                if (!TextUtils.isEmpty(user.getIncome())) {
                    profileItem.value = user.getIncome();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 8:// 家乡
                profileItem.titleResId = R.string.edit_profile_activity_hometone_title;
                if (!TextUtils.isEmpty(user.getHometown())) {
                    // The stored hometown is a city code; the row shows the name looked up in
                    // CityDatabase.
                    profileItem.value = CityDatabase.getInstance(getApplicationContext()).getCityName(user.getHometown());
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 9:// 微信
                profileItem.titleResId = R.string.edit_profile_activity_weixin_title;
                if (!TextUtils.isEmpty(user.getWeixin())) {
                    profileItem.value = user.getWeixin();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 10:// QQ
                profileItem.titleResId = R.string.edit_profile_activity_qq_title;
                if (!TextUtils.isEmpty(user.getQq())) {
                    profileItem.value = user.getQq();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 11:// 微博
                profileItem.titleResId = R.string.edit_profile_activity_weibo_title;
                if (!TextUtils.isEmpty(user.getWeibo())) {
                    profileItem.value = user.getWeibo();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            case 12:// 个性签名
                profileItem.titleResId = R.string.wish_detail_person_info_label;
                if (!TextUtils.isEmpty(user.getSignature())) {
                    profileItem.value = user.getSignature();
                } else if (editable) {
                    profileItem.value = null;
                } else {
                    profileItem = null;
                }
                break;
            default:
                break;
        }
        return profileItem;
    }

    /**
     * Returns the first index whose value parses to the user's sex, or 2 when none matches.
     */
    private int getSexIndex(UserInfo user) {
        for (int i = 0; i < sexValues.length; ++i) {
            if (Integer.valueOf(sexValues[i]) == user.getSex()) {
                return i;
            }
        }
        return 2;
    }

    /**
     * A null path is ignored. A path already in the grid is rejected with a toast, so the same
     * file is never uploaded twice.
     */
    private void handlePhotoResult(Intent data) {
        String photoPath = data.getStringExtra(IntentKeys.KEY_PHOTO_PATH);
        if (null != photoPath) {
            if (photoAdapter.containsPhoto(photoPath)) {
                Toast.makeText(this, R.string.edit_profile_activity_is_exist_photo, Toast.LENGTH_SHORT).show();
                return;
            }
            photoAdapter.addPhoto(photoPath);
            uploadPhoto(photoPath);
        }
    }

    /**
     * Decodes the file and starts the upload from a Runnable posted to mainHandler, so the work
     * runs after the current callback returns. The result arrives in a PhotoUploadHandler tied to
     * this path.
     */
    private void uploadPhoto(final String photoPath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                PhotoUploadHandler photoUploadHandler = new PhotoUploadHandler(photoPath);
                ApiRequests.uploadAvatar(EditProfileActivity.this, bitmap, TriangelApplication.currentUser.getUserCode(), 2, photoUploadHandler);
            }
        });
    }

    /**
     * Holds the local path so the grid item can be found again when the reply arrives. A failure
     * or a reply without a URL sets state 2, which a later tap retries; success sets state 1 and
     * records the URL.
     */
    private class PhotoUploadHandler extends TextHttpResponseHandler {
        private String photoPath = null;

        public PhotoUploadHandler(String photoPath) {
            this.photoPath = photoPath;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            photoAdapter.setPhotoState(photoPath, 2, null);
            Toast.makeText(EditProfileActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String url = ResponseParser.parsePhotoData(responseString);
            if (null != url) {
                photoAdapter.setPhotoState(photoPath, 1, url);
            } else {
                photoAdapter.setPhotoState(photoPath, 2, url);
                Toast.makeText(EditProfileActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the
     * activity. A message with what 1000 carries a bitmap and a path and starts the same upload as
     * uploadPhoto.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    final Bitmap bitmap = msg.getData().getParcelable("photo_bitmap");
                    final String path = msg.getData().getString("photo_path");
                    PhotoUploadHandler photoUploadHandler = new PhotoUploadHandler(path);
                    ApiRequests.uploadAvatar(EditProfileActivity.this, bitmap, TriangelApplication.currentUser.getUserCode(), 2, photoUploadHandler);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };


    /**
     * One list row. viewType selects the layout (0 divider, 1 cell, 2 photo grid). type is the
     * buildProfileItem case, or -1 for the divider, and is how rows are found later. value is the
     * text shown, with null meaning not filled in.
     */
    private class ProfileItem {
        private int viewType;
        private int type = -1;
        private int titleResId;
        private String value;
    }

    /**
     * Serves the rows that populateList built. Rows are found by type, never by position, because
     * hidden rows shift positions.
     */
    private class ProfileAdapter extends BaseAdapter {

        private List<ProfileItem> items;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        public ProfileItem findItemByType(int type) {
            for (int i = 0; i < items.size(); i++) {
                ProfileItem item = items.get(i);
                if (item.type == type) {
                    return item;
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must match the three viewType values 0, 1 and 2, since ListView only recycles a view for
         * a row of the same type.
         */
        @Override
        public int getViewTypeCount() {
            return 0x3;
        }

        @Override
        public int getItemViewType(int position) {
            ProfileItem item = (ProfileItem) getItem(position);
            return item.viewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProfileItem item = (ProfileItem) getItem(position);
            int viewType = getItemViewType(position);
            // Views are inflated only when none is recycled. Reusing them is safe because editable
            // does not change after onCreate, so each view type maps to one layout for the life of
            // the activity.
            if (convertView == null) {
                int layoutResId = 0;
                if (viewType == 0) { // 分隔条
                    layoutResId = R.layout.edit_profile_listitem_devider;
                } else if ((2 == viewType) && editable) { // 照片（可编辑）
                    layoutResId = R.layout.edit_profile_listitem_editable_avatar;
                } else if (2 == viewType) { // 照片（不可编辑）
                    layoutResId = R.layout.edit_profile_listitem_uneditable_avatar;
                } else if ((1 == viewType) && editable) {// 普通项目（可编辑）
                    layoutResId = R.layout.edit_profile_listitem_editable_cell;
                } else if (1 == viewType) {// 普通项目（不可编辑）
                    layoutResId = R.layout.edit_profile_listitem_uneditable_cell;
                }
                convertView = getLayoutInflater().inflate(layoutResId, parent, false);
            }
            if (viewType != 0) {//不为分隔条时
                ((TextView) convertView.findViewById(R.id.edit_profile_label_textview)).setText(item.titleResId);
                if (item.type == 0) {// 照片聚合
                    // The photo grid adapter is created once, on the first bind of the photo row,
                    // and onMenuAction depends on it. keepAtLeastOne and the limit of 16 are passed
                    // to PhotoGridAdapter.
                    if (photoAdapter == null) {
                        DragGridView gridView = (DragGridView) convertView.findViewById(R.id.edit_profile_activity_photo_gridview);
                        gridView.setOnItemClickListener(EditProfileActivity.this);
                        gridView.setOnItemLongClickListener(EditProfileActivity.this);
                        photoAdapter = new PhotoGridAdapter(EditProfileActivity.this, photoItems, 16);
                        photoAdapter.setKeepAtLeastOne(true);
                        photoAdapter.setListener(EditProfileActivity.this);
                        gridView.setAdapter(photoAdapter);
                    }
                } else {
                    String text = item.value;
                    // An empty value shows the fill-in prompt text instead.
                    if (TextUtils.isEmpty(text)) {
                        text = getString(R.string.edit_profile_activity_perfect_profile);
                    }
                    ((TextView) convertView.findViewById(R.id.edit_profile_value_textview)).setText(text);
                }
            }
            return convertView;
        }

        // 更新某个Item的值
        public void updateItemValue(int type, String value) {
            // Changes the first row with the given type and redraws the list. Nothing happens if
            // no such row exists, such as a row hidden on a read-only profile.
            boolean dataSetChanged = false;
            for (int i = 0; i < items.size(); ++i) {
                ProfileItem item = items.get(i);
                if (item.type == type) {
                    item.value = value;
                    dataSetChanged = true;
                    break;
                }
            }
            if (dataSetChanged) {
                notifyDataSetChanged();
            }
        }

        /**
         * When a row with the type exists, its value is returned; with no rows at all the result
         * is null.
         */
        public String getValueByType(int type) {
            ProfileItem profileItem = null;
            for (int i = 0; i < items.size(); ++i) {
                profileItem = items.get(i);
                if (profileItem.type == type) {
                    break;
                }
            }
            return profileItem != null ? profileItem.value : null;
        }
    }

    /**
     * These equal the row types of the Weixin, QQ and Weibo rows, which lets one code both start
     * the text input and find the row again.
     */
    private final static int REQUEST_CODE_WEIXIN = 9;
    private final static int REQUEST_CODE_QQ = 10;
    private final static int REQUEST_CODE_WEIBO = 11;

    /**
     * Opens the shared text input screen with the row's title and current text, using the row type
     * as the request code.
     */
    private void findActionBarView(int item) {
        ProfileItem info = adapter.findItemByType(item);
        int type = info.type;
        String title = getString(info.titleResId);
        startActivityForResult(TextInputActivity.createIntent(getApplicationContext(), title, info.value), type);
    }

    /**
     * Returns the stored Weixin, QQ or Weibo value of the shown user for a request code, or null
     * for any other code.
     */
    private String getLayoutForMode(int item) {
        String text = null;
        switch (item) {
            case REQUEST_CODE_WEIXIN:
                text = user.getWeixin();
                break;
            case REQUEST_CODE_QQ:
                text = user.getQq();
                break;
            case REQUEST_CODE_WEIBO:
                text = user.getWeibo();
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * Maps the same request codes to the field names used in changedFields and in the save
     * request, or to null for any other code.
     */
    private String getFieldKeyForKey(int item) {
        String key = null;
        switch (item) {
            case REQUEST_CODE_WEIXIN:
                key = "weixin";
                break;
            case REQUEST_CODE_QQ:
                key = "qq";
                break;
            case REQUEST_CODE_WEIBO:
                key = "weibo";
                break;
            default:
                break;
        }
        return key;
    }

}
