/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender and password, plus
 * copying their ID and leaving the screen. onCreate reads the user id from preferences and starts
 * LoadUserTask, which fills the shared user field; the edit and copy handlers do nothing until
 * that field is set. Nickname, gender and password edits copy user into a builder, change one
 * value and send the whole serialized user in a background task, replacing user only when the
 * server's result code is 0. Avatar and password edits go through another activity and come back
 * to onActivityResult, which tells them apart by request code.
 */
package com.elbera.app_ymyh.ui;

import android.accounts.AccountsException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.JsonDataReturn;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.Ln;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;

public class UserEditActivity extends BootstrapLevel2Activity {
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    @Inject
    protected SharedPreferences preferences;
    @Inject
    protected Gson gson;

    @Inject
    protected RestErrorHandler errorHandler;

    /**
     * Built in onCreate and read by the upload and update tasks; it converts data with the
     * injected Gson and sends failures to the injected error handler.
     */
    protected RestAdapter restAdapter;

    /**
     * Read from the "userid" preference and null if nothing is stored there; it is the id sent
     * with every update.
     */
    String userId;
    /**
     * Null until LoadUserTask succeeds; the edit and copy handlers check it, and each accepted
     * update replaces it with the edited copy.
     */
    GameBasicProtos.PBGameUser user;

    @Bind(R.id.rl_avatar)
    RelativeLayout avatarLayout;
    @Bind(R.id.ib_avatar)
    ImageView avatarImageView;

    @Bind(R.id.rl_name)
    RelativeLayout nameLayout;
    @Bind(R.id.tv_name)
    TextView nameTextView;

    @Bind(R.id.rl_sex)
    RelativeLayout sexLayout;
    @Bind(R.id.tv_sex)
    TextView sexTextView;

    @Bind(R.id.rl_password)
    RelativeLayout passwordLayout;

    DisplayImageOptions imageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_my_settings);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_edit_user);

        // The load task starts before restAdapter exists, which works because it fetches through
        // serviceProvider, not restAdapter.
        userId = preferences.getString("userid", null);
        new LoadUserTask(this).execute();

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.Http.URL_BASE)
                .setErrorHandler(errorHandler)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.HEADERS)
                .build();

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // Rounds the avatar's corners with a radius taken from user_avatar_size, and the disk
        // cache lets a loaded avatar be shown again without fetching it.
        options.displayer(new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.user_avatar_size)));
        options.cacheOnDisk(true);

        imageOptions = options.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Cancelled results fall through untouched, so the shown avatar and the user stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: { // photo taken with the camera
                    // The camera writes to the path that changeAvatar stored in LocalImageHelper,
                    // so the path is read back from there rather than from the intent.
                    final String picturePath = LocalImageHelper.getInstance().getCameraImgPath();
                    File avatar = new File(picturePath);
                    // The local file is shown at once as a preview, before the upload that follows
                    // and whatever its outcome.
                    ImageLoader.getInstance().displayImage("file://" + picturePath, avatarImageView, imageOptions);
                    uploadAvatar(avatar);
                    break;
                }
                case 2: { // picture picked from the gallery
                    // The gallery result carries a Uri in the intent; YmyhUtils turns it into a
                    // file path so it can be shown and uploaded the same way as a camera photo.
                    final String picturePath = YmyhUtils.getFilePath(Uri.parse(intent.getData().toString()));
                    File avatar = new File(picturePath);

                    ImageLoader.getInstance().displayImage("file://" + picturePath, avatarImageView, imageOptions);
                    uploadAvatar(avatar);
                    break;
                }
                case 1008: { // new password from EditPasswordActivity
                    String password = intent.getStringExtra("password");

                    // user is non-null here because editPasswordAction only starts the password
                    // screen when it is set.
                    GameBasicProtos.PBGameUser.Builder builder = user.toBuilder();
                    builder.setPassword(password);
                    new UpdatePasswordTask(this, builder).execute();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the file as image/jpeg under the loaded user's id; the success toast appears only
     * when the service returned a non-null result. The task's own result field shadows the
     * onSuccess parameter, so that parameter is ignored.
     */
    private void uploadAvatar(final File avatar) {
        new SafeAsyncTask() {
            JsonDataReturn result = null;

            @Override
            protected final void onSuccess(Object result) throws Exception {
                super.onSuccess(result);
                if (this.result != null) {
                    Toaster.showShort(UserEditActivity.this, R.string.msg_update_suc);
                }
            }

            @Override
            public Object call() throws Exception {
                BootstrapService service = new BootstrapService(restAdapter);
                result = service
                        .getUserService()
                        .uploadUserIcon(YmyhUtils.getAPIBase(), user.getUserId(), new TypedFile("image/jpeg", avatar));
                return true;
            }
        }.execute();
    }

    /**
     * Item 0 opens a gallery chooser under request code 2, and any other item starts the camera
     * under request code 1 with a fresh output path, matching the cases in onActivityResult.
     */
    @OnClick(R.id.rl_avatar)
    public void changeAvatar() {
        if (user != null) {
            final String[] items = {"选择本地图片", "拍照"};
            new AlertDialog.Builder(this).setTitle("选择图片")
                    .setCancelable(true)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(Intent.createChooser(intent, getString(R.string.title_select_photo)),
                                        2);
                            } else {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A new path is taken before each capture so the camera writes to
                                // it and onActivityResult can read it back through
                                // getCameraImgPath.
                                String picturePath = LocalImageHelper.getInstance().newCameraImgPath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picturePath)));
                                startActivityForResult(intent, 1);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * The dialog's field starts with the current nickname; OK sends whatever text is there, even
     * if it is empty or unchanged, and Cancel does nothing.
     */
    @OnClick(R.id.rl_name)
    public void changeUserName() {
        if (user != null) {
            final EditText editText = new EditText(this);
            editText.setTextColor(Color.BLACK);
            editText.setHintTextColor(Color.DKGRAY);
            editText.setText(user.getNickName());
            new AlertDialog.Builder(this)
                    .setTitle(R.string.label_user_nickname)
                    .setView(editText)
                    .setPositiveButton(R.string.lable_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Ln.log("*****" + editText.getText().toString());
                            String name = editText.getText().toString();

                            // The builder starts from the loaded user, so every other value is
                            // sent again unchanged and only the nickname differs.
                            GameBasicProtos.PBGameUser.Builder builder = user.toBuilder();
                            builder.setNickName(name);
                            new UpdateNicknameTask(UserEditActivity.this, builder).execute();
                        }
                    })
                    .setNegativeButton(R.string.lable_Cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Maps gender true to the first item, male, and false to the second, female. For example, a
     * user with gender false opens the list with item 1 checked, and tapping item 0 calls
     * updateGender(true).
     */
    @OnClick(R.id.rl_sex)
    public void changeSex() {
        if (user != null) {
            final String[] items = {getString(R.string.label_user_sex_m), getString(R.string.label_user_sex_f)};
            int checkedItem = user.getGender() ? 0 : 1;
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                updateGender(true);
                            } else {
                                updateGender(false);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the whole user with the new gender. If the server returns 0, it keeps the edited copy
     * as user and updates the gender label. Callers must make sure user is set, as changeSex does,
     * because toBuilder is called on it directly.
     */
    public final void updateGender(boolean gender) {
        final GameBasicProtos.PBGameUser.Builder builder = user.toBuilder();
        builder.setGender(gender);

        new SafeAsyncTask() {
            // Written in call on the worker thread and read in onSuccess; 0 is the value onSuccess
            // treats as accepted.
            int resultCode = 0;

            @Override
            protected final void onSuccess(Object result) throws Exception {
                super.onSuccess(result);

                if (resultCode == 0) {
                    user = builder.build();
                    if (!user.getGender()) {
                        sexTextView.setText(R.string.label_user_sex_f);
                    } else {
                        sexTextView.setText(R.string.label_user_sex_m);
                    }
                }
            }

            @Override
            protected final void onFinally() throws RuntimeException {

            }

            @Override
            public Object call() throws Exception {
                BootstrapService service = new BootstrapService(restAdapter);
                byte[] payload = builder.build().toByteArray();
                // The payload is the protobuf bytes of the full user, not just the changed field.
                resultCode = service.updateUser(userId, new TypedByteArray("", payload));
                return true;
            }
        }.execute();
    }

    /**
     * Passes the current password to EditPasswordActivity and expects a "password" extra back
     * under request code 1008.
     */
    @OnClick(R.id.rl_password)
    public void editPasswordAction() {
        if (user != null) {
            Intent intent = new Intent(this, EditPasswordActivity.class);
            intent.putExtra("password", user.getPassword());
            startActivityForResult(intent, 1008);
        }
    }

    @OnClick(R.id.rl_ymyh_id)
    public void copyUserId() {
        if (user != null) {
            // Copies getXiaojiNumber as plain text; this is the same value LoadUserTask shows in
            // tv_user_id.
            ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            String userIdString = user.getXiaojiNumber();
            ClipData clipData = ClipData.newPlainText("label", userIdString);
            clipboardManager.setPrimaryClip(clipData);

            Toaster.showShort(this, R.string.msg_copy_ymyh_id_ok);
        }
    }

    /**
     * Only reports RESULT_OK to the activity that started this one and closes it; nothing in this
     * class clears the stored user id.
     */
    @OnClick(R.id.rl_quit)
    public void quitLogin() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Loads the signed-in user and shows the nickname, ID, gender and avatar.
     */
    static class LoadUserTask extends SafeAsyncTask {
        /**
         * The task works on the activity's fields directly, both to store the loaded user and to
         * update its views.
         */
        final UserEditActivity activity;

        LoadUserTask(UserEditActivity activity) {
            this.activity = activity;
        }

        protected final void onSuccess(Object result) throws Exception {
            super.onSuccess(result);
            if (activity.user != null) {
                activity.nameTextView.setText(activity.user.getNickName());
                ((TextView) activity.findViewById(R.id.tv_user_id)).setText(activity.user.getXiaojiNumber());
                if (!activity.user.getGender())
                    activity.sexTextView.setText(R.string.label_user_sex_f);
                else
                    activity.sexTextView.setText(R.string.label_user_sex_m);
                // An empty avatar string leaves avatarImageView as the layout set it.
                if (!activity.user.getAvatar().isEmpty())
                    ImageLoader.getInstance().displayImage(activity.user.getAvatar(), activity.avatarImageView, activity.imageOptions);
            } else
                Toaster.showLong(activity, R.string.err_normal);
        }

        protected final void onFinally() throws RuntimeException {
        }

        public Object call() throws Exception {
            return loadUser();
        }

        /**
         * Catches conversion, IO and account failures, prints them and still returns true. These
         * failures therefore still reach onSuccess, where a user that is still null triggers the
         * error toast.
         */
        private Boolean loadUser() {
            try {
                activity.user = activity.serviceProvider.getService(activity).getUser(activity.userId, activity.userId);
            } catch (ConversionException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Sends the user with the new nickname and shows it once the server took it.
     */
    static class UpdateNicknameTask extends SafeAsyncTask {
        final UserEditActivity activity;

        final GameBasicProtos.PBGameUser.Builder builder;

        /**
         * Set by call from updateUser; onSuccess applies the change only when it is 0.
         */
        int resultCode = 0;

        UpdateNicknameTask(UserEditActivity activity, GameBasicProtos.PBGameUser.Builder builder) {
            this.builder = builder;
            this.activity = activity;
        }

        protected final void onSuccess(Object result) throws Exception {
            super.onSuccess(result);
            if (resultCode == 0) {
                // Building the same builder again gives a user equal to the one sent, so the local
                // copy matches what the server accepted.
                activity.user = builder.build();
                activity.nameTextView.setText(activity.user.getNickName());
            }
        }

        protected final void onFinally() throws RuntimeException {
        }

        public Object call() throws Exception {
            BootstrapService service = new BootstrapService(activity.restAdapter);
            resultCode = service.updateUser(activity.userId, new TypedByteArray("", builder.build().toByteArray()));
            return true;
        }
    }

    /**
     * Sends the user with the new password and says so once the server took it.
     */
    static class UpdatePasswordTask extends SafeAsyncTask {
        final UserEditActivity activity;

        final GameBasicProtos.PBGameUser.Builder builder;

        /**
         * As in UpdateNicknameTask, 0 from updateUser is the only code that stores the edit and
         * shows the toast.
         */
        int resultCode = 0;

        UpdatePasswordTask(UserEditActivity activity, GameBasicProtos.PBGameUser.Builder builder) {
            this.builder = builder;
            this.activity = activity;
        }

        protected final void onSuccess(Object result) throws Exception {
            super.onSuccess(result);
            if (resultCode == 0) {
                activity.user = builder.build();
                Toaster.showLong(activity, R.string.msg_update_suc);
            }
        }

        protected final void onFinally() throws RuntimeException {
        }

        public Object call() throws Exception {
            BootstrapService service = new BootstrapService(activity.restAdapter);
            // Sends the whole user, including the new password, under the id read from preferences
            // rather than the loaded user's id.
            resultCode = service.updateUser(activity.userId, new TypedByteArray("", builder.build().toByteArray()));
            return true;
        }
    }
}
