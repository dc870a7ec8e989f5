/*
 * Runs one photo-editing activity session from start to finish. bindView sets up statistics, reads
 * the input and output paths, creates the edit history in the "pgEditCache" directory, the GL
 * render holder, the photo holder, the layout calculator and a single-thread executor, and then
 * starts cache clearing. Background runnables on that executor load and show the photo.
 * setFirstShowPhoto then either opens the only effect item or lists all of them as thumbnails. A
 * click picks a per-feature controller by the item's effect class and wires it to the shared view,
 * renderer, photo and layout. On finish the current history file is either rendered to the output
 * path or the activity closes with a not-changed or first-user result.
 */
package us.renbenix.edit.sdk.base.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL10;

import us.renbenix.bigdata.BigData;
import us.renbenix.bigdata.BigDataConfig;
import us.renbenix.edit.sdk.base.BitmapUtils;
import us.renbenix.edit.sdk.base.EditPreferences;
import us.renbenix.edit.sdk.base.PGEditClearCacheService;
import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.base.model.EditFunction;
import us.renbenix.edit.sdk.base.editor.EditHistory;
import us.renbenix.edit.sdk.base.editor.EffectGroup;
import us.renbenix.edit.sdk.base.editor.EffectManager;
import us.renbenix.edit.sdk.base.editor.HistoryStep;
import us.renbenix.edit.sdk.base.editor.PhotoHolder;
import us.renbenix.edit.sdk.base.editor.RenderHolder;
import us.renbenix.edit.sdk.base.editor.ScreenLayout;
import us.renbenix.edit.sdk.base.effect.BaseItem;
import us.renbenix.edit.sdk.base.effect.ExifWriter;
import us.renbenix.edit.sdk.base.effect.ParamSet;
import us.renbenix.edit.sdk.base.render.BitmapTask;
import us.renbenix.edit.sdk.base.render.EffectRenderer;
import us.renbenix.edit.sdk.base.render.TaskFactory;
import us.renbenix.edit.sdk.base.view.EditView;
import us.renbenix.edit.sdk.base.view.GLRenderCallback;
import us.renbenix.edit.sdk.core.utils.ImageUtils;
import us.renbenix.edit.sdk.core.utils.Logger;

/**
 * @Package us.renbenix.edit.sdk.base.controller
 * @Description: 责任是链接各个独立的模块,构建编辑整个过程
 */
public class EditController implements GLRenderCallback {
    private static final String TAG = EditController.class.getSimpleName();

    /**
     * Path returned in the "output_file" extra of the RESULT_OK intent. It is filled by
     * readIntentExtras, from the intent or derived from inputFile.
     */
    protected String outputFile;
    /**
     * Path read from the "input" extra. isEffectChanged compares the history's current label
     * against it to decide whether anything was edited.
     */
    protected String inputFile;
    protected RenderHolder taskRunner;
    protected PhotoHolder photoData;
    protected ExecutorService executor;
    boolean isProcessing;
    EditView editView;
    /**
     * Shared layout calculator. The same instance is handed to every feature controller through
     * setSource.
     */
    protected ScreenLayout sizeCalculator;
    /**
     * The active feature controller. It stays null until the first recognised item click and is
     * replaced on each later one.
     */
    protected BaseEditController effectController;

    protected Activity activity;
    protected Context context;

    protected DisplayMetrics displayMetrics;
    /**
     * Items from EffectManager.buildItems. Each element is set as a view tag and cast back to
     * BaseItem in onEffectTagClicked.
     */
    protected List effectTags;

    protected Handler handler = new EditHandler(this);
    /**
     * Edit history rooted in the cache directory. Its step list, position and current step drive
     * undo and redo, the final render and the changed check.
     */
    protected EditHistory sessionData;


    /**
     * Every message ends the session as a success; the message contents are not read.
     */
    protected void onHandleMessage(Message message) {
        onSuccess();
    }

    /**
     * One listener shared by all thumbnails that replaceItems puts in the strip.
     */
    private View.OnClickListener thumbClickListener = new ViewClickListener(this);

    /**
     * Only the clicked view's tag is used. The item's effect is compared by identity against the
     * EditFunction constants. An unmatched effect shows the dialog and returns with
     * effectController unchanged, which may leave it null.
     */
    protected void onEffectTagClicked(View clicked) {
        BaseItem effectTag = (BaseItem) clicked.getTag();
        if (effectTag. getEffect() == EditFunction.effectClass) {
            effectController = new EffectController(activity, editView);
        } else if (effectTag. getEffect() == EditFunction.lightzoneClass) {
            effectController = new IntensityController(activity, editView);
        } else if (effectTag. getEffect() == EditFunction.cropClass) {
            effectController = new CropController();
        } else if (effectTag. getEffect() == EditFunction.rotateClass) {
            effectController = new RotateController();
        } else if (effectTag. getEffect() == EditFunction.frameClass) {
            effectController = new FrameController();
        } else if (effectTag. getEffect()== EditFunction.lightingClass) {
            effectController = new LightingController(activity, editView);
        } else if (effectTag. getEffect() == EditFunction.tiltshiftClass) {
            effectController = new TiltShiftController(activity, editView);
        } else {
            showDialog();
            return ;
        }
        // init is called only after attach and every setter, so it runs with the activity, config,
        // panel, renderer, photo and layout already in place.
        effectController.attach(activity);
        effectController.setConfig(effectTag);
        effectController.setPanel(editView);
        effectController.setExecutor(taskRunner);
        effectController.setPhoto(photoData);
        effectController.setSource(sizeCalculator);
        effectController.init();
    }

    private void showDialog() {
        AboutDialog dialog = new AboutDialog(EditController.this);
        dialog.show();
    }

    /**
     * Builds the statistics configuration with fixed values; only the package name comes from the
     * context.
     */
    private BigDataConfig createStatistics(Context context) {
        BigDataConfig st = new BigDataConfig();
        st.setAppVersion("EditSDK_Android_1.0");
        st.setLocation("");
        st.setUserId("");
        st.setSeparator("_");
        st.setChannel("0");
        st.setNetworkType("0");
        st.setUploadMode("0");
        st.setDevMode(false);
        st.setExtra("","");
        st.setPackageName(context.getPackageName());
        return st;
    }

    protected void recordEvent(String event) {
    }

    /**
     * Copies the history's undo and redo availability onto the view's buttons. Call it after each
     * history change.
     */
    final void updateViewState() {
        boolean leftEnabled = sessionData.canUndo();
        boolean rightEnabled = sessionData.canRedo();
        editView.setButtons(rightEnabled, leftEnabled);
    }

    /**
     * With more than one history step the view is detached and the activity stays open. Otherwise
     * the session is cancelled and the activity finishes with RESULT_FIRST_USER.
     */
    private void finishEditing() {
        if (hasMultipleEffects()) {
            editView.detach(activity);
        } else {
            BigData.onEvent(activity, "id_1_2");
            cancelEdit();
            activity.setResult(Activity.RESULT_FIRST_USER);
            activity.finish();
        }

    }

    /**
     * Returns false when there is no history or no current step. Otherwise it counts steps: 1 step
     * gives false, 2 give true.
     */
    protected boolean hasMultipleEffects() {
        if (sessionData== null || sessionData.getCurrent() == null) {
            return false;
        }
        return sessionData.getSteps().size() > 1;
    }

    private void onFirstShowHook() {
    }

    @Override
    public void onResume() {
        // Decoding is queued on the single-thread executor, so it runs after any earlier queued
        // work such as a load.
        executor.execute(new DecodeFirstRunnable(this));
    }

    public void onSeekChanged() {
        taskRunner.stop();
    }

    public void onUndoRequested() {
        taskRunner.start();
    }

    /**
     * Does nothing without a current step. If the current file differs from the input, it renders
     * that file to outputFile; otherwise it finishes as not changed. The loop only visits steps 0
     * to position and skips steps without a group: with position 2 of 5 steps, steps 0, 1 and 2
     * are read.
     */
    private void processAllEffects() {
        if (sessionData.getCurrent() != null) {
            editView.hideToolbar();
            if (isEffectChanged()) {
                List<HistoryStep> steps = sessionData.getSteps();
                int curIndex = sessionData.getPosition();
                for (int counter = 0; counter < steps.size(); counter++) {
                    if (counter > curIndex) {
                        continue;
                    }
                    EffectGroup group = steps.get(counter).getGroup();
                    if (group == null) {
                        continue;
                    }
                    EditFunction target = group.getFunction();
                    String[] params = group.getEffectNames();
                    if (params != null) {
                        String[] effects = new String[params.length];
                        for (int index = 0; index < effects.length; index++) {
	                        effects[index] = target.name() + "_" + params[index];
                        }
                    }
                }
                runEffectTask();
            } else {
                finishWithResult();
            }
        }
    }

    private void checkGpu(GL10 gl, Context context) {// 检查gpu类型
        if (!EditPreferences.isThinFaceChecked(context)) {
            {
                String adreno320 = "Adreno (TM) 320";
                if (adreno320.equals(gl.glGetString(GL10.GL_RENDERER))) {
                    String str = gl.glGetString(GL10.GL_VERSION);
                    String[] strs = str.split("@");
                    if (strs.length > 1 && "4.1 AU".equals(strs[1])) {
                        EditPreferences.clearHighThinFaceFlag(context);
                    }
                }
            }
            EditPreferences.markThinFaceChecked(context);
        }
    }

    /**
     * Requires inputFile and a current history step to be non-null.
     */
    protected boolean isEffectChanged() {
        return !inputFile.equals(sessionData.getCurrent().getLabel());
    }

    private void cancelEdit() {
        recordEvent("cancel");
    }

    /**
     * Must be called before bindView, which reads both the activity and this application context.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * Without an output_file extra the output path comes from the input path, with "_edit" put
     * before the extension: "a.jpg" becomes "a_edit.jpg".
     */
    protected void readIntentExtras() {
        inputFile = activity.getIntent().getStringExtra("input");
        outputFile = activity.getIntent().getStringExtra("output_file");
        if (inputFile != null && outputFile == null) {
            int dot = inputFile.lastIndexOf('.');
            // The dot must come after the last slash to count as an extension. For "/a.b/c" the
            // dot is at 2 and the slash at 4, so the result is "/a.b/c_edit". When inputFile is
            // null, outputFile is left as the extra gave it.
            outputFile = dot > inputFile.lastIndexOf('/')
                    ? inputFile.substring(0, dot) + "_edit" + inputFile.substring(dot)
                    : inputFile + "_edit";
        }
    }

    protected void runInBackground() {
        executor.execute(new BitmapLoadRunnable(this));
    }

    /**
     * If a feature controller is open and not ready, back returns to it. Otherwise back ends the
     * edit only when the view reports no edit in progress.
     */
    public void onBackPressed() {
        if (effectController != null && !effectController.isReady()) {
            effectController.resume();
        } else if (!editView.isEditing()) {
            finishEditing();
        }
    }

    public void onResumeStat() {
        BigData.onResume(activity.getApplicationContext());
    }

    @Override
    public void onPrepare() {
        // Resumes the active controller, then dismisses it. Both calls require effectController to
        // be set.
        effectController.resume();
        effectController.dismiss();
    }

    @Override
    public void onTouchDown() {
        // Hands the history to the active controller. The ModeSwitcher it receives is called back
        // once the controller has applied the photo.
        effectController.loadPhoto(this.sessionData, new ModeSwitcher(this));
    }

    @Override
    public void onTouchUp() {
        BigData.onEvent(activity, "id_1_3");
        // Records the event, then renders the result or finishes as not changed.
        processAllEffects();
    }

    /**
     * The current file's EXIF rotation is carried in the level. The EXIF copied from the input
     * therefore gets orientation 0, so the output does not also carry the rotation as a tag. The
     * render writes from the current history file to outputFile, with a timestamp and a new
     * history file path.
     */
    protected void runEffectTask() {
        ParamSet set = new ParamSet();
        set.setEffectName("Effect=Normal");
        set.setLevel(BitmapUtils.getExifRotation(sessionData.getCurrent().getLabel()));
        ExifWriter exif = new ExifWriter(ImageUtils.readExifFromFile(inputFile));
        exif.setOrientation(0);
        MessageCallback callback = new MessageCallback(this);
        EffectRenderer renderer = TaskFactory.createTaskWithExif(sessionData.getCurrent().getLabel(), outputFile,
                set, callback, System.currentTimeMillis(), exif.toBytes(), sessionData.createFilePath(), context);
        taskRunner.render(renderer);
    }

    protected void finishWithResult() {
        {
            // Finishes with the SDK's not-changed result code, with no output path.
            cancelEdit();
            activity.setResult(PGEditSDK.PG_EDIT_SDK_RESULT_CODE_NOT_CHANGED);
            activity.finish();
        }
    }

    protected void onSuccess() {
        recordEvent("success");
        Intent intent = new Intent();
        // Returns the output path in the "output_file" extra along with RESULT_OK.
        intent.putExtra("output_file", outputFile);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // This runs on the GL thread, so the UI work is posted to the UI thread. checkGpu runs
        // here because it needs the live GL context.
        activity.runOnUiThread(new StartOnceRunnable(this));
        checkGpu(gl, context);
    }

    @Override
    public void onPause() {
        // Queued on the same executor as the other decode and load steps.
        executor.execute(new DecodeLastRunnable(this));
    }

    @Override
    public void onStop() {
        // Stopping is handled like a back press: detach if there are edits, otherwise cancel and
        // finish.
        finishEditing();
    }

    @Override
    public void onRelease() {
        BigData.onEvent(activity, "id_1_2");
        activity.setResult(Activity.RESULT_FIRST_USER);

        activity.finish();
        cancelEdit();
    }

    @Override
    public void onStart() {
        showDialog();
    }

    protected void showFirstPhoto() {
        // computeScaledSize returns {width, height} for the original bitmap. The GL surface and
        // the render task both use that size, so the first frame fills the surface exactly.
        int[] params = sizeCalculator.computeScaledSize(photoData.originalBitmap.getWidth(), photoData.originalBitmap.getHeight());
        editView.getLayoutHost().setGLSurfaceViewLayoutParam(params[0], params[1]);
        editView.getLayoutHost().showGLSurfaceView();
        ParamSet paramSet = new ParamSet();
        // Uses the same effect name that elsewhere stands for "no layered effects", so the
        // original is shown as is.
        paramSet.setEffectName("Effect=Normal");
        EffectRenderer renderer = new EffectRenderer();
        BitmapTask task = new BitmapTask();
        renderer.setTask(task);
        task.setBitmap(photoData.originalBitmap);
        task.setParams(paramSet);
        task.setSize(params[0], params[1]);
        taskRunner.renderOnView(renderer);
    }

    /**
     * @Description: 1.导入图片 2.显示图片 3.设置编辑功能Menu
     */
    protected void setFirstShowPhoto() {
        // The view is sized from the current bitmap, while showFirstPhoto sizes the GL surface
        // from the original bitmap.
        Logger.info(TAG, "setFirstShowPhoto, width = " + photoData.currentBitmap.getWidth() + ", height = " + photoData.currentBitmap.getHeight());
        sizeCalculator.computeFit(photoData.currentBitmap.getWidth(), photoData.currentBitmap.getHeight());
        editView.setSize(sizeCalculator.getFitWidth(), sizeCalculator.getFitHeight());
        editView.setBitmap(photoData.currentBitmap);
        effectTags = EffectManager.buildItems(context);
        // With exactly one item the menu goes to simple mode and that item opens at once. A
        // throwaway TextView carries it as a tag, because onEffectTagClicked reads nothing but the
        // tag.
        if (1 == effectTags.size()) {
            EditPreferences.setMenuMode(context, EditPreferences.MENU_MODE_SIMPLE);
            TextView textView = new TextView(context);
            textView.setTag(effectTags.get(0));
            onEffectTagClicked(textView);
        } else {
            onFirstShowHook();
            EditPreferences.setMenuMode(context, EditPreferences.MENU_MODE_ADVANCED);
            // Advanced mode lists every item with the shared thumbnail listener.
            editView.replaceItems(effectTags, 3.5f, thumbClickListener);
        }
    }

    public void bindView(EditView scaleImageView) {
        // The activity is passed as the Context, so createStatistics reads its package name.
        BigData.init(activity.getApplicationContext(), createStatistics((Context) activity));
        BigData.onEvent(activity, "id_1_1");
        // The intent is read before any view or history setup, so inputFile and outputFile are set
        // before any later callback.
        readIntentExtras();
        editView = scaleImageView;
        editView.setGLListener(this);
        File cacheDir = ScreenLayout.getCacheFile(activity.getApplicationContext(), "pgEditCache");
        // The cache directory is listed before the history is created in it, and this listing is
        // what goes to the clearing service. File.list returns null if the path is not a
        // directory.
        String[] cacheFiles = new File(cacheDir.toString()).list();
        EffectManager.getInstance().initValues();
        displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        File pgEditCache = ScreenLayout.getCacheFile(activity.getApplicationContext(), "pgEditCache");
        sessionData = new EditHistory(pgEditCache.toString());
        taskRunner = new RenderHolder(activity.getApplicationContext(), editView.getGLSurfaceView());
        photoData = new PhotoHolder();
        sizeCalculator = new ScreenLayout(displayMetrics, context);
        // A single thread runs every loading and decoding runnable one at a time, in the order
        // they are submitted.
        executor = Executors.newSingleThreadExecutor();
        PGEditClearCacheService.startClearing(sessionData.getRootDir(), cacheFiles, context);
    }

}
