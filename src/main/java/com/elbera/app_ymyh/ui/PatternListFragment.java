/*
 * Shows a list of print patterns from the server, filtered by shape and style spinners in a list
 * header, with an optional user photo overlaid on every item. onActivityCreated builds the
 * Retrofit adapter that the loader's loadPatterns uses, sending the current printStyle and
 * printShape. Spinner changes update those values and either refresh the list or re-crop the
 * photo. applyFilter decodes the photo through the image loader, puts a thumbnail of imageWidth by
 * imageHeight into the adapter and saves copies to cache files on background threads. The static
 * filter fields outlive any one fragment, and onPause and onResume use them to restore the
 * thumbnail from disk.
 */
package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.google.gson.Gson;
import com.elbera.app_ymyh.BootstrapApplication;
import com.elbera.app_ymyh.BootstrapServiceProvider;
import com.elbera.app_ymyh.Injector;
import com.elbera.app_ymyh.R;
import com.elbera.app_ymyh.authenticator.LogoutService;
import com.elbera.app_ymyh.core.BootstrapService;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.ImageUtils;
import com.elbera.app_ymyh.core.LocalImageHelper;
import com.elbera.app_ymyh.core.PatternStyle;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.util.Ln;
import com.elbera.app_ymyh.util.YmyhUtils;
import com.elbera.network.game.protocol.message.GameMessageProtos;
import com.elbera.network.game.protocol.model.GameBasicProtos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.ProtoConverter;

public class PatternListFragment extends ItemListFragment<PatternStyle> {

	private RestAdapter restAdapter;
	protected String userId;
	protected Spinner shapeSpinner;
	private PatterFilterAdapter shapeAdapter;
	private PatterFilterAdapter styleAdapter;
	@Inject
	protected BootstrapServiceProvider bootstrapProvider;
	@Inject
	protected SharedPreferences preferences;
	@Inject
	protected LogoutService logoutService;
	@Inject
	protected Gson gson;
	@Inject
	protected RestErrorHandler errorHandler;
	@Inject
	protected DisplayImageOptions displayOptions;
	protected Spinner styleSpinner;
	/**
	 * 0 means no photo is applied, 1 means one is; static, so the value is shared by all instances
	 * and persists across fragment recreation.
	 */
	private static int filterType = 0;
	private int printShape = 1;
	private int printStyle = 4;
	/**
	 * Set to 1 by onPause when a photo is applied, and cleared by onResume after it reloads the
	 * thumbnail.
	 */
	private static int restoreOnResume = 0;
	/**
	 * Path or URI of the applied photo; the empty string means none, and onStart, onPause and
	 * loadPatterns all test for it.
	 */
	private static String filterText = "";
	/**
	 * Target thumbnail size, replaced from print_shape_dimens whenever the shape spinner picks a
	 * new shape.
	 */
	private int imageWidth = 437;
	private int imageHeight = 272;
	/**
	 * Both paths are assigned on background threads in loadImage and stay empty until the first
	 * save has run.
	 */
	static String croppedImagePath="";
	static String userImagePath="";
	/**
	 * Create a new instance of this fragment
	 */
	public PatternListFragment() {
		// No-op
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Inject fields; errorHandler must be set before onActivityCreated hands it to
		// the RestAdapter.
		Injector.inject(this);
		
	}
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getListView().getCount()==0)
			this.setEmptyText(R.string.no_album);
		// The adapter built here is the one loadPatterns uses, with responses parsed by
		// ProtoConverter and failures routed to errorHandler.
		restAdapter = new RestAdapter.Builder().setEndpoint(Constants.Http.URL_BASE)
				.setErrorHandler(errorHandler)
				.setConverter(new ProtoConverter()).setLogLevel(RestAdapter.LogLevel.HEADERS)
				.build();
	}

	@Override
	public final void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		// Set in onPause when a filter was active. The cropped thumbnail saved on disk is decoded back
		// into the adapter, and the flag is reset so this runs once per pause.
		if(restoreOnResume == 1){
			((PatternListAdapter) getListAdapter()
				.getWrappedAdapter()).userImage= BitmapFactory.decodeFile(croppedImagePath);
			refresh();
			restoreOnResume=0;
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		// Because filterText is static, a recreated fragment keeps showing the footer while a
		// photo is still applied.
		if(!filterText.isEmpty()){
			showFooter();
		}
	}
	@Override
	public final void onPause() {
		super.onPause();
		Ln.d("patternlist fragment is paused...");
		if(!filterText.isEmpty()){
			restoreOnResume=1;
		}
	}

	@Override
	protected final void setupList(Activity activity, ListView listView) {
		super.setupList(activity, listView);
		      listView.setFastScrollEnabled(true);
		    	listView.smoothScrollByOffset(2);
		    	listView.setDividerHeight(10);
		    	listView.setDivider(getResources().getDrawable(R.color.pager_background));
				// Read once per list setup; it may be null if the key is absent, and it is sent as
				// is to getPatterns.
				userId = preferences.getString("userid", null);
				View headerLayout = activity.getLayoutInflater().inflate(R.layout.print_pattern_style, listHeader);
				listHeader.setVisibility(View.VISIBLE);
				shapeSpinner = (Spinner) headerLayout
						.findViewById(R.id.sp_print_shape);
				shapeAdapter = new PatterFilterAdapter(activity);
				// Entry order must match print_shape_values and print_shape_dimens, since the
				// listener indexes both by spinner position.
				shapeAdapter.addAll(getResources().getStringArray(
						R.array.print_shapes));
				shapeSpinner.setAdapter(shapeAdapter);

				if (shapeSpinner != null) {
					shapeSpinner
							.setOnItemSelectedListener(new PrintShapeSelectedListener());
				}
				styleSpinner = (Spinner) headerLayout
						.findViewById(R.id.sp_print_style);

				styleAdapter = new PatterFilterAdapter(activity);
				styleAdapter.addAll(getResources().getStringArray(
						R.array.print_styles));

				styleSpinner.setAdapter(styleAdapter);

				if (styleSpinner != null) {
					styleSpinner
							.setOnItemSelectedListener(new PrintStyleSelectedListener());
				}
				getListAdapter().getWrappedAdapter();
				// Static setter, so the size applies to the adapter class as a whole rather than
				// to one instance.
				PatternListAdapter.setImageSize(imageWidth, imageHeight);
				// The footer shows while a photo is applied; a tap on it drops the photo.
				listFooter.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						applyFilter("");
					}
				});
	}

	public final void applyFilter(String filter) {
		// A non-empty path applies the photo and asks loadImage to save the original too; the
		// empty string, as sent by the footer tap, clears the photo and reloads the list.
		if (!filter.isEmpty()) {
			filterText = filter;
			filterType = 1;
			loadImage(filter,1);
			// The footer appears at once, while the image is still loading asynchronously.
			showFooter();
		} else {
			filterText = "";
			filterType = 0;
			((PatternListAdapter) getListAdapter()
					.getWrappedAdapter()).userImage = null;
			refresh();
			hideFooter();
		}
	}
	
	/**
	 * NonViewAware binds no ImageView, so the decoded bitmap reaches the fragment only through the
	 * listener; a saveOriginal of 1 also writes the full bitmap to userImagePath.
	 */
	private void loadImage(String imagePath , final int saveOriginal) {
		ImageLoader imageLoader = ImageLoader.getInstance();

        com.nostra13.universalimageloader.core.assist.ImageSize imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(imageWidth, imageHeight);
 
        com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener listener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener(){

			@Override
			public final void onLoadingStarted(String imageUri, View view) {
				ViewUtils.setGone(progressBar, false);
			}

			@Override
			public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				ViewUtils.setGone(progressBar, true);
			}

			@Override
			public final void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
				// Center-crops to the exact target size, for example 437 by 272 with the default
				// shape, so every item shows the photo at the print proportions.
				final Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedImage,
						PatternListFragment.this.imageWidth, PatternListFragment.this.imageHeight);
				PatternListAdapter patternAdapter = (PatternListAdapter) getListAdapter()
						.getWrappedAdapter();
				patternAdapter.userImage = bitmap;
				refresh();
				ViewUtils.setGone(progressBar, true);
				// Save the thumbnail off the UI thread
			    Thread t = new Thread(new Runnable() {
			        public void run() {
			            croppedImagePath = BootstrapApplication.getInstance().getCachePath() + "/"
						+ "album_local_user_cropped.jpg";
			            try {
							ImageUtils.saveBitmap(bitmap, croppedImagePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
			        }
			    });
			    t.start();
			    // Only applyFilter passes 1; shape changes pass 0, so userImagePath keeps the
			    // first full image and loadedImage is recycled only after it is written.
			    if(saveOriginal==1){
			    	new Thread(new Runnable() {
				        public void run() {
				        	userImagePath = BootstrapApplication.getInstance().getCachePath() + "/"
				                + "album_local_user.jpg";
				            try {
								ImageUtils.saveBitmap(loadedImage, userImagePath);
								if(!loadedImage.isRecycled())
									loadedImage.recycle();
							} catch (Exception e) {
								e.printStackTrace();
							}
				        }
				    }).start();
			    }
			}
        };   
        imageLoader.displayImage(imagePath, new com.nostra13.universalimageloader.core.imageaware.NonViewAware(imagePath, imageSize, ViewScaleType.CROP), null,listener);
         
	}
	
	@Override
	public final void onDestroy() {
		Ln.d("patternlistfragment is destroyed ...");
		super.onDestroy();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
		Ln.d("patternlistfragment is detached ...");
	}

	@Override
	protected LogoutService getLogoutService() {
		return logoutService;
	}

	@Override
	public final void onDestroyView() {
		// The list adapter is detached before the spinner adapters are cleared, and all of this
		// happens before super tears down the view.
		this.setListAdapter(null);
		restAdapter = null;
		shapeAdapter.clear();
		shapeAdapter = null;
		styleAdapter.clear();
		styleAdapter = null;
		super.onDestroyView();
	}
	
	@Override
	public final Loader<List<PatternStyle>> onCreateLoader(int id, Bundle args) {
		// The loader starts from the current items and fetches new ones through loadPatterns on
		// its own work path.
		return new ThrowableLoader(getActivity(), items) {
			@Override
			public final List<PatternStyle> loadData() throws Exception {
				return loadPatterns();
			}
		};
	}

	private List<PatternStyle> loadPatterns() throws Exception {
		// Returns an empty list when the fragment is detached, since there is then no context to
		// query with.
		if (getActivity() == null)
			return Collections.emptyList();
		try {
			BootstrapService svc = new BootstrapService(restAdapter);
			GameMessageProtos.DataQueryResponse resp = svc.getMiscService().getPatterns(YmyhUtils.getAPIBase(),userId,String.valueOf(printStyle),String.valueOf(printShape));			

			int result = resp.getResultCode();
			// Result code 0 is success; any other code is thrown as a ConversionException whose
			// message is that number.
			if (result == 0) {
				List<GameBasicProtos.PBGameItem> items = resp.getItemListList();
				List<PatternStyle> patterns = new ArrayList<PatternStyle>(
						items.size());
				// With no photo, each item uses the server's demo image; with one, filterText
				// replaces it, so every pattern previews the user's photo.
				if (filterType == 0) {
					for (int i = 0; i < items.size(); i++) {
						GameBasicProtos.PBGameItem item = items.get(i);
						patterns.add(new PatternStyle(item.getImageUrl(),
								item.getDemoImageUrl(), filterType, printShape,item.getItemNumber()));
					}
				} else {
					for (int i = 0; i < items.size(); i++) {
						GameBasicProtos.PBGameItem item = items.get(i);
						patterns.add(new PatternStyle(item.getImageUrl(),
								filterText, filterType, printShape,item.getItemNumber()));
					}
				}
				return patterns;
			} else {
				throw new ConversionException(String.valueOf(result));
			}
		} catch (ConversionException e) {
			throw e;
		}
	}
	
	@Override
	public final void onLoadFinished(Loader<List<PatternStyle>> loader, List<PatternStyle> items) {
		super.onLoadFinished(loader, items);
	}
	
	@Override
	protected final MySingleTypeAdapter<PatternStyle> createAdapter(List<PatternStyle> items) {
		return new PatternListAdapter(getActivity().getLayoutInflater(), items);
	}

	@Override
	protected final int getErrorMessage() {
		return R.string.error_loading_pattern;
	}
	
	public class PrintShapeSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			String[] shapeValues = getResources().getStringArray(
					R.array.print_shape_values);
			// The selected position indexes the parallel value and dimension arrays, so all three
			// arrays must keep the same order.
			int shapeIndex = parent.getSelectedItemPosition();
			int shape = Integer.valueOf(shapeValues[shapeIndex]);
			
			// Acts only on a real change; for example, a dimension entry of "437x272" splits into
			// width 437 and height 272, and the photo is then re-cropped without saving the
			// original again.
			if(shape != printShape){
				printShape = shape;
				String[] dimens = getResources().getStringArray(R.array.print_shape_dimens);
				String[] imageDimens = dimens[shapeIndex].split("x");
				imageWidth = Integer.valueOf(imageDimens[0]);
				imageHeight = Integer.valueOf(imageDimens[1]);
				getListAdapter().getWrappedAdapter();
				PatternListAdapter.setImageSize(imageWidth, imageHeight);
				loadImage(filterText,0);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	public class PrintStyleSelectedListener implements
			AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			String[] styleValues = getResources().getStringArray(
					R.array.print_style_values);
			int styleIndex = parent.getSelectedItemPosition();
			int style = Integer.valueOf(styleValues[styleIndex]);
			// A new style only needs a server reload, since the thumbnail size depends on shape
			// alone.
			if (style != printStyle) {
				printStyle = style;
				refresh();
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position) {
			Ln.d("listview clicked: " + l.getId() + "clicked view: "
					+ v.getId() + "position: " + position);
			// With a photo applied, the clicked pattern opens for printing with the full original
			// photo as its demo image, and its result goes to the activity under code 11.
			if(PatternListFragment.filterType==1){
				Intent intent = new Intent(getActivity(), PatternPrintActivity.class);
				PatternStyle style = getListAdapter()
						.getWrappedAdapter().getItem(position);
				style.setDemoURL(PatternListFragment.userImagePath);
				intent.putExtra("print_pattern", style);
				intent.putExtra("print_album_step",
						0);
				intent.putExtra("print_pattern_shape", style.getShape());
				getActivity().startActivityForResult(intent, 11);
			}else{
				new AlertDialog.Builder(getActivity())
				.setItems(
						getResources().getStringArray(R.array.album_source_types),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent();
								// Choice 0 starts from the fragment, so its result comes back to
								// this fragment; choices 1 and 2 start from the activity, so their
								// results go to the activity's onActivityResult.
								switch (which) {
								case 0:// from mobile phone
									intent.setClass(getActivity(),
											AlbumListActivity.class);
									startActivityForResult(intent, 10);
									break;
								case 1:
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									getActivity().startActivityForResult(
											Intent.createChooser(
													intent,
													getString(R.string.title_select_photo)),
													2);
									break;
								case 2:// from camera
									Intent intent_camera = new Intent(
											android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
									// EXTRA_OUTPUT tells the camera app to write the full-size
									// picture to this new path rather than return a small bitmap.
									String imagePath = LocalImageHelper
											.getInstance().newCameraImgPath();

									intent_camera.putExtra(
											MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
													imagePath)));
									getActivity().startActivityForResult(intent_camera,
											1);
									break;
								default:
									break;
								}
							}
						}).create().show();
			}
	}
	
	

}
