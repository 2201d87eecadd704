package com.elbera.app_ymyh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.elbera.app_ymyh.BootstrapApplication;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.ImageUtils;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.PatternStyle;
import com.elbera.app_ymyh.util.SafeAsyncTask;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.github.kevinsawicki.wishlist.Toaster;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ProtoConverter;
import retrofit.mime.TypedFile;

/**
 * Prints one pattern in two steps. Step 0 is the front: the user's photo under the pattern; the
 * photo can be changed from the in-app albums, the gallery or the camera. Step 1 is the back: the
 * pattern with the user's message. From step 1 the print is previewed or added to the cart; on
 * adding, the screen closes with RESULT_OK.
 */
public class PatternPrintActivity extends BootstrapActivity implements View.OnClickListener {

	@Inject
	protected SharedPreferences preferences;
	@Inject
	protected DisplayImageOptions displayOptions;

	private PatternStyle pattern;
	private int shape;
	private int step;
	/**
	 * Local file of the chosen photo; empty while there is none. The preview shows it and the cart
	 * upload sends it.
	 */
	private String photoPath = "";
	private ImageView ivAlbum;
	private EditText etMessage;
	private RestAdapter restAdapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_pattern_print);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.title_pattern_print);
		pattern = (PatternStyle) getIntent().getSerializableExtra("print_pattern");
		shape = getIntent().getIntExtra("print_pattern_shape", pattern.getShape());
		ivAlbum = (ImageView) findViewById(R.id.iv_album);
		ImageView ivPattern = (ImageView) findViewById(R.id.iv_pattern);
		ImageView ivPatternBack = (ImageView) findViewById(R.id.iv_pattern_back);
		etMessage = (EditText) findViewById(R.id.et_message);
		// Front and back keep the proportions of the pattern's shape
		setSize(ivAlbum);
		setSize(ivPattern);
		setSize(ivPatternBack);
		ImageLoader.getInstance().displayImage(pattern.getPatternURL(), ivPattern, displayOptions);
		ImageLoader.getInstance().displayImage(pattern.getPatternURL(), ivPatternBack, displayOptions);
		// With a user image applied in the list, its saved original comes as the demo URL
		if (pattern.checkAlbum() == 1 && !pattern.getDemoURL().isEmpty()) {
			photoPath = pattern.getDemoURL();
			ivAlbum.setImageURI(Uri.fromFile(new File(photoPath)));
		}
		findViewById(R.id.btn_select_photo).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_preview).setOnClickListener(this);
		findViewById(R.id.btn_add_cart).setOnClickListener(this);
		restAdapter = new RestAdapter.Builder().setEndpoint(Constants.Http.URL_BASE)
				.setErrorHandler(restErrorHandler)
				.setConverter(new ProtoConverter()).setLogLevel(RestAdapter.LogLevel.HEADERS)
				.build();
		showStep(getIntent().getIntExtra("print_album_step", 0));
	}

	private void setSize(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = pattern.getPatternRatioW();
		params.height = pattern.getPatternRatioH();
		view.setLayoutParams(params);
	}

	private void showStep(int step) {
		this.step = step;
		findViewById(R.id.ll_print_front).setVisibility(step == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_print_back).setVisibility(step == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		// The back step returns to the front first
		if (step == 1)
			showStep(0);
		else
			super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_photo:
			selectPhoto();
			break;
		case R.id.btn_next:
			if (photoPath.isEmpty())
				Toaster.showShort(this, R.string.msg_print_no_photo);
			else
				showStep(1);
			break;
		case R.id.btn_preview:
			openPreview();
			break;
		case R.id.btn_add_cart:
			addToCart();
			break;
		default:
			break;
		}
	}

	/**
	 * The same sources as the pattern list, by the index of album_source_types: the in-app album
	 * (code 10), the system picker (code 2) or the camera (code 1).
	 */
	private void selectPhoto() {
		new AlertDialog.Builder(this)
				.setItems(getResources().getStringArray(R.array.album_source_types),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									startActivityForResult(new Intent(PatternPrintActivity.this,
											AlbumListActivity.class), 10);
									break;
								case 1:
									Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
									intent.setType("image/*");
									startActivityForResult(Intent.createChooser(intent,
											getString(R.string.title_select_photo)), 2);
									break;
								case 2:
									Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
											LocalImageHelper.getInstance().newCameraImgPath())));
									startActivityForResult(camera, 1);
									break;
								default:
									break;
								}
							}
						}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The in-app album answers 1 with print_album_url; the picker and the camera answer OK
		if (requestCode == 10 && resultCode == 1)
			loadPhoto(data.getStringExtra("print_album_url"));
		else if (requestCode == 2 && resultCode == RESULT_OK && data != null)
			loadPhoto(data.getData().toString());
		else if (requestCode == 1 && resultCode == RESULT_OK)
			loadPhoto(Uri.fromFile(new File(LocalImageHelper.getInstance().getCameraImgPath())).toString());
	}

	/**
	 * Loads the photo at uri (web, content or file) and keeps it as print_user_photo.jpg in the
	 * cache.
	 */
	private void loadPhoto(String uri) {
		ImageLoader.getInstance().loadImage(uri, displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				String path = BootstrapApplication.getInstance().getCachePath() + "/"
						+ "print_user_photo.jpg";
				try {
					ImageUtils.saveBitmap(loadedImage, path);
					photoPath = path;
					ivAlbum.setImageBitmap(loadedImage);
				} catch (Exception e) {
					e.printStackTrace();
					Toaster.showShort(PatternPrintActivity.this, R.string.msg_print_no_photo);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Toaster.showShort(PatternPrintActivity.this, R.string.msg_print_no_photo);
			}
		});
	}

	/**
	 * Page 0 of the preview shows the photo under the pattern, page 1 the pattern with the message.
	 */
	private void openPreview() {
		Intent intent = new Intent(this, PatternPrintPreviewActivity.class);
		intent.putExtra("print_pattern_shape", shape);
		intent.putExtra("ALBUM_URL", photoPath);
		intent.putExtra("PATTERN_A_URL", pattern.getPatternURL());
		intent.putExtra("PATTERN_B_URL", pattern.getPatternURL());
		intent.putExtra("print_user_message", etMessage.getText().toString());
		startActivity(intent);
	}

	/**
	 * Sends the pattern's item number, the message and the photo; result code 0 means the cart
	 * now holds the print.
	 */
	private void addToCart() {
		if (photoPath.isEmpty()) {
			Toaster.showShort(this, R.string.msg_print_no_photo);
			return;
		}
		final String userId = preferences.getString("userid", "");
		final String message = etMessage.getText().toString();
		final File photo = new File(photoPath);
		new SafeAsyncTask<Integer>() {
			@Override
			public Integer call() throws Exception {
				BootstrapService service = new BootstrapService(restAdapter);
				return service.getAlbumService().createBuyItem(YmyhUtils.getAPIBase(), userId,
						pattern.getItemCode(), message, new TypedFile("image/jpg", photo)).getResultCode();
			}

			@Override
			protected void onSuccess(Integer result) throws Exception {
				if (result == 0) {
					Toaster.showShort(PatternPrintActivity.this, R.string.msg_print_added_to_cart);
					setResult(RESULT_OK);
					finish();
				} else {
					Toaster.showShort(PatternPrintActivity.this, R.string.msg_print_add_cart_failed);
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				Toaster.showShort(PatternPrintActivity.this, R.string.msg_print_add_cart_failed);
			}
		}.execute();
	}
}
