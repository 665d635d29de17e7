/*
 * Runs the landscape organizer screen: a vertical list of category rows, most of which hold a
 * horizontal list of landscape cards, all driven by a LandscapeViewModel. doCreateView builds the
 * views and connects the view model's callbacks and events to fragment methods. onViewCreated then
 * starts and loads the model, which pushes category, item, scroll, dialog, permission and
 * activity-action changes back through those callbacks. Activity and permission results are
 * forwarded into the model, which answers through the same paths. The model outlives the view, so
 * onDestroyView detaches view-bound listeners and the thumbnail loader, and doDestroy disposes the
 * model itself.
 */
package yo.host.ui.landscape;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdsManager;
import ads.SearchConfig;

import androidutils.AppSettings;
import androidutils.BundleHelper;
import androidutils.BundleUtils;
import dimension.DimensionUtils;
import androidutils.DrawableUtils;
import androidutils.IntentFactory;
import androidutils.ToastUtils;

import base.BaseFragment;

import cards.CardLauncher;
import cards.LoadingAdapter;

import categories.BannerViewHolder;
import categories.CategoryActionsCallback;
import categories.CategoryCallback;
import categories.CategoryItemListener;
import categories.CreateLandscapeViewHolder;
import categories.LandscapeItemListener;
import categories.LandscapeViewHolder;
import categories.RandomViewHolder;

import cleanup.CardCleanup;

import device.DeviceProfile;
import logging.Log2;

import currentlandscape.LandscapeOrganizerArgs;
import currentlandscape.SurpriseMenuCallback;
import currentlandscape.SurpriseMenuFragment;

import dialogs.CreateLandscapeDialog;
import dialogs.SelectionDialogs;
import dialogs.WaitDialog;

import editor.EditorIntents;

import editor.EditorOption;

import app.model2.BuildFlags;
import app.model2.ErrorReporter;

import extras.ExtraBundle;

import i18n.Localizer;

import info.InfoIntents;

import infoui.InfoMode;

import landscapelist.CategoryDiffCallback;

import landscapeui.LandscapeArgsCodec;
import landscapeui.SurpriseMenuAdapter;
import landscapeui.SurpriseMenuDialog;
import landscapeui.SurpriseMenuItem;

import listutils.ListUtils;

import organizer.CategoryItem;
import organizer.CategoryState;
import organizer.CreateLandscapeRequest;
import organizer.DialogRequestState;
import organizer.ItemStateChange;
import organizer.LandscapeCard;
import organizer.LandscapeViewModel;
import organizer.ScrollState;
import organizer.SelectionInfo;

import organizerview.BaseViewHolder;
import organizerview.CategoryViewHolderBase;
import organizerview.CurrentViewHolder;
import organizerview.LandscapeItemViewHolder;
import organizerview.SpecialItemViewHolder;
import organizerview.StubViewHolder;
import organizerview.ToolbarHelper;
import organizerview.ToolbarListener;
import organizerview.ToolbarNavigationListener;

import permissions.PermissionCallback;
import permissions.PermissionRequests;
import permissions.PermissionType;

import permissionui.PermissionDialog;
import permissionui.PermissionDialogRequest;
import permissionui.PermissionManager;

import photo.PhotoFiles;


import resultcodes.ResultCodes;

import results.ResultExtras;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.pixi.Size;

import sizes.ThumbnailSizes;

import platform.DisplayUtils;
import text.StringUtils;

import thumbnails.ThumbnailController;
import thumbnails.ThumbnailLoader;

import uistate.ActivityAction;
import uistate.ActivityResult;
import uistate.ListItem;
import uistate.LoadingType;
import uistate.PermissionRequest;
import uistate.ProgressState;
import app.model3.RequestState;
import uistate.ToastMessage;

import views.ViewUtils;

import web.UrlOpener;

import yo.app.R;
import yo.host.ui.landscape.card.LandscapeCardActivity;
import yo.host.ui.landscape.card.LandscapeCardDialogActivity;
import yo.host.ui.landscape.view.CategoryActionsView;
import yo.lib.android.view.ProgressView;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuItem;
import yo.lib.mp.model.landscape.ui.LandscapeSurpriseMenuUi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * OrganizerListener and SurpriseMenuListener reach into the package-visible fields viewModel,
 * showcaseHelper and showcaseView, so those fields are not private.
 */
public class LandscapeOrganizerFragment extends BaseFragment {
	private View rootView;
	private Toolbar toolbar;
	private SearchConfig searchConfig;
	LandscapeViewModel viewModel;
	private ProgressView progressView;
	private ThumbnailLoader thumbnailLoader;
	private PermissionDialog permissionDialog;
	private AlertDialog dialog;
	/**
	 * The last scroll target pushed by the view model; CategoryViewHolder.bind compares it with
	 * each bound category so it can scroll a row that was not laid out when the request arrived.
	 */
	private ScrollState scrollState;
	/**
	 * Set once a scroll for scrollState has been issued or judged unnecessary, so later binds of
	 * the same category do not scroll again; onItemScrollStateChanged clears it for each new
	 * target.
	 */
	private boolean scrollPending;
	/**
	 * True while the card activity started by launchCardActivity covers this screen. onStop then
	 * keeps ads loading and onStart skips rebinding banners; onResume and onHiddenChanged(true)
	 * clear it.
	 */
	private boolean suppressStopReload;
	CardLauncher showcaseHelper;
	private PermissionManager permissionManager;
	/**
	 * Side in pixels of a square card thumbnail, computed once per view; it sets item widths and
	 * the thumbnail loader size, and it feeds several scroll offsets.
	 */
	private int thumbnailSize;
	private ToolbarHelper toolbarHelper;
	private Drawable keyIcon;
	private Drawable moreIcon;
	private RecyclerView categoriesList;
	/**
	 * Outer adapter for the category rows; it is the first adapter in concatAdapter, so its
	 * positions equal positions in categoriesList.
	 */
	private CategoriesAdapter categoriesAdapter;
	private LinearLayoutManager layoutManager;
	private ConcatAdapter concatAdapter;
	private View contentSection;
	private PermissionRequests permissionRequests;
	/**
	 * Output location of a pending camera capture; onSaveInstanceState keeps it across recreation
	 * so the capture result can still be delivered.
	 */
	private Uri photoUri;
	uk.co.deanwild.materialshowcaseview.MaterialShowcaseView showcaseView;
	private CategoryItemListener itemListener;

	/**
	 * Reacts to selection changes by finding the "create_landscape" row, optionally scrolling it
	 * in with an offset of one thumbnail size, and rebinding only that row; nothing happens before
	 * categories load or when that row is absent.
	 */
	private EventListener<SelectionInfo> selectionListener = new EventListener<SelectionInfo>() {
		@Override
		public void onEvent(SelectionInfo e) {
			if (e == null) return;
			List<CategoryItem> list = (List<CategoryItem>) viewModel.getCategories().getValue();
			if (list == null) return;
			int index = ListUtils.indexOf(list, new ListUtils.Predicate<CategoryItem>() {
				@Override
				protected boolean matches() {
					return "create_landscape".equals(((CategoryItem) item).id);
				}
			});
			if (index < 0) return;
			if (e.scroll) {
				layoutManager.scrollToPositionWithOffset(index, thumbnailSize);
			}
			categoriesAdapter.notifyItemChanged(index);
		}
	};

	/**
	 * Shared by every inner card list, so card views created for one category can be reused in
	 * another.
	 */
	private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

	/**
	 * Maps category id to the inner list currently bound to it; thumbnail, item and category
	 * updates find their target here, and a missing entry means that category has no bound list.
	 */
	private final Map<String, RecyclerView> categoryLists = new HashMap<>();

	/**
	 * Views disabled on click, queued through the actions view callback, which onResume enables
	 * again and then forgets.
	 */
	private List<View> pendingViews = new ArrayList<>();
	/**
	 * Banner holders keyed by the adapter position they were last bound at.
	 */
	private SparseArray<BannerViewHolder> bannerHolders = new SparseArray<>();

	private final CategoryActionsCallback actionCallback = new CategoryActionsCallback() {
		@Override
		public void onEdit() {
			viewModel.onCategoryEditClick();
		}

		@Override
		public void onDone() {
			viewModel.onCategoryDoneClick();
		}
	};

	/**
	 * Click handler for cards in the random row; unlike the shared item listener, it forwards
	 * clicks even when the fragment is not visible.
	 */
	private final LandscapeItemListener randomCallback = new LandscapeItemListener() {
		@Override
		public void onItemClick(int categoryIndex, LandscapeCard card) {
			viewModel.onItemClick(categoryIndex, card);
		}
	};

	/**
	 * Callback for the create-landscape row; it holds this fragment and reaches its viewModel and
	 * showcaseView fields directly.
	 */
	private final CategoryCallback categoryCallback = new OrganizerListener(this);

	private final SurpriseMenuCallback surpriseCallback = new SurpriseMenuListener(this);

	static {
		// Lets AppCompat load vector drawables from resources; this runs once when the class is
		// loaded, before any instance exists.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	public LandscapeOrganizerFragment() {
		setLogTag("LandscapeOrganizerFragment");
	}

	@Override
	public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.landscape_organizer_fragment_layout, container, false);
		this.rootView = v;
		// The toolbar becomes the activity's action bar here; onDestroyView sets it back to null
		// so the activity does not keep a destroyed view.
		AppCompatActivity activity = (AppCompatActivity) requireActivity();
		toolbar = v.findViewById(R.id.toolbar);
		activity.setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(activity));
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		setHasOptionsMenu(true);
		setTitle(Localizer.get("Landscapes"));
		Button testButton = v.findViewById(R.id.test_button1);
		// The button delegates to the view model, which is assigned further down; the lambda reads
		// the field only when clicked, after that assignment.
		testButton.setOnClickListener(view -> viewModel.onTestButtonClick());

		permissionManager = new PermissionManager(this);
		// Storage request results: an empty grant array (a cancelled request) is ignored, a grant
		// goes to the pending request's own callback, a permanent denial offers system settings,
		// and any other denial shows the rationale.
		permissionManager.register(123, new PermissionCallback() {
			@Override
			public void onResult(int[] grants) {
				if (grants.length == 0) return;
				PermissionRequest request = viewModel.getStoragePermissionRequest();
				if (grants[0] == PackageManager.PERMISSION_GRANTED) {
					request.callback.onResult(grants);
					return;
				}
				if (AppSettings.isPermanentlyDenied(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// The settings screen is launched with request code 18, so its result comes
					// back through onActivityResult.
					showStoragePermissionDialog(18);
					return;
				}
				showPermissionRationale(request);
			}
		});

		// The second registered request follows the same path but checks no permanent denial, so
		// each refusal leads back to the rationale dialog.
		permissionManager.register(124, new PermissionCallback() {
			@Override
			public void onResult(int[] grants) {
				if (grants.length == 0) return;

				PermissionRequest request = viewModel.getMovePermissionRequest();
				if (grants[0] == PackageManager.PERMISSION_GRANTED) {
					request.callback.onResult(grants);
					return;
				}

				showPermissionRationale(request);
			}
		});

		contentSection = v.findViewById(R.id.content_section);
		progressView = v.findViewById(R.id.progress_view);
		thumbnailSize = ThumbnailSizes.instance.compute(requireActivity());

		thumbnailLoader = new ThumbnailLoader(requireActivity());
		thumbnailLoader.setSize(new Size(thumbnailSize, thumbnailSize));
		// onReady rebinds the single card whose thumbnail finished; onChange only notifies the
		// view model.
		thumbnailLoader.onReady.add(this::onThumbnailReady);

		thumbnailLoader.onChange.subscribe(event -> viewModel.onThumbnailLoaderChange());

		RecyclerView categoriesList = v.findViewById(R.id.categories_list);
		this.categoriesList = categoriesList;
		// With no item animator, notifyItemChanged rebinds rows in place without change
		// animations.
		categoriesList.setItemAnimator(null);

		int bottomMargin = DimensionUtils.dpToPx(requireActivity(), 92);
		// Gives only the last row of the combined adapter a 92dp bottom gap, so the end of the
		// list can scroll clear of the screen edge; every other row gets zero.
		categoriesList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
					outRect.bottom = bottomMargin;
				} else {
					outRect.bottom = 0;
				}
			}
		});
		layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		categoriesList.setLayoutManager(layoutManager);
		categoriesList.setNestedScrollingEnabled(true);
		// A touch-down during a fling stops the fling first, so the list is no longer settling and
		// the tap can reach the item under the finger; returning false leaves normal handling in
		// place.
		categoriesList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
				if (e.getAction() == MotionEvent.ACTION_DOWN && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
					Log2.debug("LandscapeOrganizerFragment", "stopScroll");
					rv.stopScroll();
				}
				return false;
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

			}

			@Override
			public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

			}
		});
		// Notifies the view model once per transition into dragging; lastState filters out
		// repeated reports of the same state.
		categoriesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastState;
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (lastState == newState) return;
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					viewModel.onCategoriesScrollStarted();
				}
				lastState = newState;
			}
		});

		// The view model is scoped to this fragment and built by the factory singleton, so the
		// same instance survives configuration changes while the views are rebuilt.
		viewModel = ViewModelProviders.of(this, LandscapeViewModelFactory.Companion.getInstance()).get(LandscapeViewModel.class);
		// Isolated stable ids and view types keep the categories adapter and the loading adapter
		// from clashing, since both set stable ids and define their own view type numbers.
		ConcatAdapter.Config config = new ConcatAdapter.Config.Builder()
				.setStableIdMode(ConcatAdapter.Config.StableIdMode.ISOLATED_STABLE_IDS)
				.setIsolateViewTypes(true)
				.build();

		concatAdapter = new ConcatAdapter(config);
		categoriesList.setAdapter(concatAdapter);
		// The categories adapter starts empty and is filled by updateItems when the view model
		// reports categories.
		categoriesAdapter = new CategoriesAdapter(Collections.emptyList());
		categoriesAdapter.setHasStableIds(true);
		concatAdapter.addAdapter(categoriesAdapter);
		LoadingAdapter loadingAdapter = new LoadingAdapter();
		loadingAdapter.setOnRetry(() -> viewModel.onRetryClick());
		loadingAdapter.setHasStableIds(true);
		concatAdapter.addAdapter(loadingAdapter);
		viewModel.getSelection().addListener(selectionListener);
		// The view model takes Kotlin function types, so each Java lambda must return a value;
		// null is returned and ignored.
		viewModel.setOnScrollStateChange(state -> {
			onItemScrollStateChanged(state);
			return null;
		});
		viewModel.onAction = action -> {
			handleAction(action);
			return null;
		};

		viewModel.onTitleChange.addListener(this::setTitle);
		viewModel.getItemStateChange().addListener(this::onItemStateChanged);
		viewModel.showCurrentLandscape.addListener(this::updateCurrentLandscapeSection);
		viewModel.onCategoryStateChange = state -> {
			onCategoryStateChanged(state);
			return null;
		};
		viewModel.onToast = message -> {
			showToast(message);
			return null;
		};
		viewModel.onProgress = state -> {
			onProgressState(state);
			return null;
		};
		viewModel.setOnConfirmDialog(request -> {
			showConfirmDialog(request);
			return null;
		});
		viewModel.setOnDialogStateChange(state -> {
			onDialogStateChanged(state);
			return null;
		});
		viewModel.setOnPermissionDialog(request -> {
			openPermissionDialog(request);
			return null;
		});
		viewModel.setOnScrollToCategory(index -> {
			scrollToCategory(index, false);
			return null;
		});
		viewModel.setOnCategoriesChange(() -> {
			refreshCategories();
			return null;
		});
		viewModel.onPermissionRequest = request -> {
			showPermissionDialog(request);
			return null;
		};
		viewModel.onShowSelectionDialog.addListener(this::showSelectionDialog);
		viewModel.onAdEvent.addListener(event -> toolbarHelper.handleEvent(event));
		viewModel.setOnLoadingStateChange(state -> {
			// Loading takes priority over error: a state that reports both shows the progress row;
			// otherwise error shows the retry row, else the default row.
			loadingAdapter.setState(state.isLoading() ? LoadingType.PROGRESS : state.isError() ? LoadingType.ERROR : LoadingType.DEFAULT);
			return null;
		});
		viewModel.onCreateLandscapeRequest.addListener(this::onCreateLandscapeClick);
		viewModel.onMessage.addListener(this::showToast);
		// toolbarHelper is created in onCreate, which runs before the view is created, so it is
		// ready here.
		toolbarHelper.setListener(new ToolbarListener() {
			@Override
			public void onItemClick(int code) {
				viewModel.onToolbarItemClick(code);
			}

			@Override
			public void onClose() {
				viewModel.onToolbarClose();
			}
		});

		keyIcon = DrawableUtils.tinted(getActivity(), R.drawable.ic_key_24dp, 0xc1ffffff);
		moreIcon = DrawableUtils.tintedWithColorRes(activity, R.drawable.ic_baseline_arrow_forward_24_v, R.color.default_icon_color);
		// Free-license users get ads preloaded; the banner rows later use searchConfig to show
		// them.
		if (YoModel.INSTANCE.getLicenseManager().isFree()) {
			AdsManager.instance.preload();
		}
		return v;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		// Arguments are decoded before start, and start must come before load, because start gives
		// the model its arguments and any saved state.
		ExtraBundle bundle = new ExtraBundle(BundleHelper.toMap(requireArguments()));
		LandscapeOrganizerArgs organizerArgs = LandscapeArgsCodec.instance.decode(bundle);
		ExtraBundle restoredInstanceState = savedInstanceState == null ? null : new ExtraBundle(BundleHelper.toMap(savedInstanceState));
		viewModel.start(organizerArgs, restoredInstanceState);
		viewModel.load();
		// A landscape link (app.alarm.LandscapeCardController) opens its landscape's card at once,
		// with the reply to the comment it names.
		String replyParams = bundle.getString("reply_to_comment_params");
		// Only on a fresh start, so recreating the fragment does not open the card again; it uses
		// request code 16, the same route as a card action from the view model.
		if (savedInstanceState == null && replyParams != null) {
			ActivityAction cardAction = new ActivityAction(16);
			cardAction.extras = new ExtraBundle();
			cardAction.extras.putString("landscapeId", bundle.getString("extra_scroll_to_landscape"));
			cardAction.extras.putString("reply_to_comment_params", replyParams);
			launchCardActivity(cardAction);
		}

		// Restores the camera output location saved by onSaveInstanceState, so a capture that
		// finishes after recreation still finds its file.
		if (savedInstanceState != null && savedInstanceState.containsKey("extra_photo_file_uri")) {
			photoUri = savedInstanceState.getParcelable("extra_photo_file_uri");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The permission dialog's PermissionRequests gets the first look at each result and
		// swallows the ones it owns.
		if (permissionRequests != null && permissionRequests.onActivityResult(requestCode, resultCode, data, null)) return;
		ActivityResult actionResult = new ActivityResult(requestCode, ResultCodes.fromResultCode(resultCode));
		ResultExtras.read(actionResult, data);
		// Every other result reaches the view model, cancelled ones included, before the per-code
		// handling below, which skips cancellations.
		viewModel.onActivityResultReceived(actionResult);
		if (resultCode == Activity.RESULT_CANCELED) return;

		switch (requestCode) {
			case 7:
			case 9:
				EditorOption editorOption = EditorIntents.parseResult(data);
				viewModel.onEditorResult(requestCode, editorOption);
				break;
			case 2:
				// Camera results need the location stored by launchImageCapture; it is cleared
				// after use so a later result cannot reuse it.
				if (photoUri == null) return;
				viewModel.onPhotoCaptured(photoUri.toString());
				photoUri = null;
				break;
			case 16:
				// Card results carry the returned data URI, when present, and all extras into the
				// view model.
				ActivityResult result = new ActivityResult(requestCode, ResultCodes.fromResultCode(resultCode));
				if (data.getData() != null) {
					result.dataUrl = data.getData().toString();
				}
				result.setExtras(new ExtraBundle(BundleHelper.toMap(data.getExtras())));
				viewModel.onCardResult(result);
				break;
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewModel.onConfigurationChanged();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toolbarHelper = new ToolbarHelper((AppCompatActivity) requireActivity());
		// Personalised ads default to enabled when the argument is absent; the config is tagged
		// with the "landscapes" placement and the build's test flag.
		searchConfig = new SearchConfig(getArguments().getBoolean("enable_personalized_ads", true));
		searchConfig.setPlacement("landscapes");
		searchConfig.setTestMode(BuildFlags.test);
		showcaseHelper = new CardLauncher(this.requireActivity());
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation a = super.onCreateAnimation(transit, enter, nextAnim);
		// Closing transitions are replaced by a 10 ms fade, and ad loading stops once it ends;
		// other transitions keep the default animation.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
			a = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			a.setDuration(10L);
			a.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					stopAdsLoad();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}

		return a;
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		// The menu is emptied, so this screen shows no option items in the toolbar.
		menu.clear();
	}

	@Override
	public void onDestroyView() {
		// The view model keeps running after the view is gone, so listeners added in doCreateView
		// are cleared here to stop events reaching destroyed views.
		viewModel.onViewDestroyed();
		((AppCompatActivity) requireActivity()).setSupportActionBar(null);
		// The loader is deactivated before disposal so no thumbnail is delivered in between, and
		// it is nulled so teardown runs only once.
		ThumbnailController controller = thumbnailLoader;
		if (controller != null) {
			controller.setActive(false);
			thumbnailLoader.dispose();
			thumbnailLoader = null;
		}

		pendingViews.clear();

		viewModel.showCurrentLandscape.clearListeners();
		viewModel.getItemStateChange().clearListeners();
		viewModel.currentLandscape.clearListeners();
		viewModel.onMessage.clearListeners();
		viewModel.onCreateLandscapeRequest.clearListeners();
		viewModel.onAdEvent.clearListeners();
		viewModel.onTitleChange.clearListeners();
		showcaseHelper.dispose();

		searchConfig.dispose();
		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		Log2.log("LandscapeOrganizerFragment", "doBackPressed");
		// The view model decides whether the back press is consumed, for example to leave an edit
		// mode first.
		return viewModel.handleBackPressed();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log2.logf("LandscapeOrganizerFragment", "onHiddenChanged: %s", hidden);
		// onHiddenChanged can arrive before doCreateView or after doDestroy, when there is no view
		// model.
		if (viewModel == null) return;
		if (hidden) {
			suppressStopReload = false;
			viewModel.onHidden();
		} else {
			// Rebinding banner rows on show lets them resume ads stopped when the fragment was
			// hidden.
			bindBannerListener();
			viewModel.onShown();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissionManager == null) return;
		// Codes that are neither in flight nor registered are reported as errors and dropped, so
		// they never reach a registered callback.
		if (!permissionManager.isRequesting(requestCode) && !permissionManager.isRegistered(requestCode)) {
			String message = "Unexpetcted permission result for RC=" + requestCode;
			StringUtils.check(permissionManager.isRequesting(requestCode), message);
			ErrorReporter.instance.handle(new Exception(message));
			return;
		}

		permissionManager.onRequestResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the card activity ends the suppression that launchCardActivity set.
		suppressStopReload = false;
		viewModel.onResume();

		// Edit buttons disabled on click are enabled again once the screen is back in front.
		for (int i = 0; i < pendingViews.size(); i++) {
			View view = pendingViews.get(i);
			view.setEnabled(true);
		}

		pendingViews.clear();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		ExtraBundle bundle = new ExtraBundle();
		// The view model's state is flattened into the outgoing bundle; onViewCreated passes it
		// back through start.
		viewModel.saveState(bundle);
		outState.putAll(BundleUtils.toBundle(bundle.toMap()));
		if (photoUri != null) outState.putParcelable("extra_photo_file_uri", photoUri);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skipped while the card activity covers the screen, because onStop did not stop the ads
		// in that case.
		if (!suppressStopReload) bindBannerListener();
	}

	@Override
	public void onStop() {
		if (!suppressStopReload) stopAdsLoad();
		super.onStop();
	}

	@Override
	public void doDestroy() {
		// Runs once, after the view is gone: the permission manager and the view model are
		// released, and the model is nulled so late callbacks can tell it is gone.
		toolbarHelper.dispose();

		if (permissionManager != null) {
			permissionManager.dispose();
			permissionManager = null;
		}

		if (viewModel != null) {
			viewModel.getSelection().removeListener(selectionListener);
			viewModel.dispose();
			viewModel = null;
		}
	}

	/**
	 * Grid layout with predictive item animations turned off; it gives type 2 categories a two-row
	 * horizontal grid.
	 */
	public static class YoGridLayoutManager extends GridLayoutManager {

		public YoGridLayoutManager(@NonNull Context context, int spanCount, int orientation, boolean reverseLayout) {
			super(context, spanCount, orientation, reverseLayout);
		}

		public YoGridLayoutManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
		}

		@Override
		public boolean supportsPredictiveItemAnimations() {
			return false;
		}
	}

	/**
	 * Row holder for a category shown as a horizontal card list; the view type passed in selects a
	 * two-row grid (type 2) or a single row.
	 */
	private class CategoryViewHolder extends CategoryViewHolderBase {
		private final int categoryType;
		private final View headerSection;
		private final CategoryActionsView actionsView;
		private final RecyclerView itemsList;
		private final TextView titleView;
		private final TextView linkView;
		private final ImageView moreView;
		private final ImageView newView;
		/**
		 * Orientation at the last rebuild of the actions view; bind compares it with the current
		 * one.
		 */
		private int orientation;

		CategoryViewHolder(View v, int categoryType) {
			super(v);
			this.orientation = v.getContext().getResources().getConfiguration().orientation;
			linkView = v.findViewById(R.id.link);
			moreView = v.findViewById(R.id.more);
			moreView.setImageDrawable(moreIcon);
			newView = v.findViewById(R.id.iv_new);
			this.categoryType = categoryType;
			headerSection = v.findViewById(R.id.header_section);
			titleView = v.findViewById(R.id.title);
			actionsView = v.findViewById(R.id.actions_container);

			itemsList = v.findViewById(R.id.list);
			// In the single-row layout, D-pad focus stays on the first and last cards instead of
			// leaving the row sideways, while up and down are not intercepted, so the normal focus
			// search can move to another row.
			itemsList.setLayoutManager(categoryType == 2 ? new YoGridLayoutManager(v.getContext(), 2, RecyclerView.HORIZONTAL, false) : new LinearLayoutManager(v.getContext(), RecyclerView.HORIZONTAL, false) {
				@Override
				public View onInterceptFocusSearch(@NonNull View focused, int direction) {
					int position = getPosition(focused);
					if (position == getItemCount() - 1 && direction == View.FOCUS_RIGHT) return focused;
					if (position == 0 && direction == View.FOCUS_LEFT) return focused;
					if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) return null;
					return super.onInterceptFocusSearch(focused, direction);
				}
			});

			// All inner lists share one pool, so cards scrolled out of one category can be reused
			// by another.
			itemsList.setRecycledViewPool(recycledViewPool);

			itemsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
				private int lastState;
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					// The outer list's layout is frozen while an inner list scrolls and released
					// when it goes idle; the call is skipped while the outer list is computing a
					// layout.
					if (!categoriesList.isComputingLayout()) {
						categoriesList.setLayoutFrozen(newState != RecyclerView.SCROLL_STATE_IDLE);
					}
					if (lastState == newState) return;
					// Like the outer list listener, this reports only transitions into dragging.
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						viewModel.onItemsScrollStarted();
					}
					lastState = newState;
				}
			});

		}

		@Override
		public int getViewType() {
			return categoryType;
		}

		@Override
		public void bind(int position, CategoryItem category) {

			// The actions view is rebuilt after a rotation only for editable categories, and the
			// stored orientation updates only then.
			int currentOrientation = requireContext().getResources().getConfiguration().orientation;
			boolean orientationChanged = orientation != currentOrientation;
			if (orientationChanged && category.editable) {
				actionsView.rebuild();
				orientation = currentOrientation;
			}

			titleView.setText(Localizer.get(category.title));
			// The header opens the category only when it is expandable, the device is not a TV and
			// the organizer is not anonymous; otherwise the click listener is removed.
			boolean isExpand = category.expandable && !DeviceProfile.isTv && !viewModel.getArgs().anonymous;
			ViewUtils.setVisible(moreView, isExpand);

			if (isExpand) {
				headerSection.setOnClickListener(view -> viewModel.onCategoryHeaderClick(category));
			} else {
				headerSection.setOnClickListener(null);
			}

			newView.setVisibility(category.isNew ? View.VISIBLE : View.GONE);

			// Visibility is read before it changes, so callbacks are released only when an
			// editable row is rebound as a non-editable one.
			boolean isActionsViewVisible = ViewUtils.isVisible(actionsView);
			ViewUtils.setVisible(actionsView, category.editable);
			if (category.editable) {
				actionsView.bind(position, category, actionCallback);
				// The edit view is queued in pendingViews so onResume can enable it again.
				actionsView.setCallbackListener(() -> {
					pendingViews.add(actionsView.getEdit());
					return null;
				});
			} else if (isActionsViewVisible) {
				actionsView.releaseCallbacks();
			}

			linkView.setVisibility(category.showLink ? View.VISIBLE : View.GONE);
			if (category.showLink) {
				String text = Localizer.get("Create high quality landscapes");
				SpannableString spannableString = new SpannableString(text);
				spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
				linkView.setText(spannableString);
				linkView.setOnClickListener(view -> viewModel.onCreateLinkClick());
			}

			// The list's tag holds the category id of its previous bind: the same id gets a
			// DiffUtil update, a different id (a recycled row) gets a full reset and is registered
			// under its new id in categoryLists.
			String oldTag = (String) itemsList.getTag();
			itemsList.setTag(category.id);
			if (itemsList.getAdapter() == null) {
				CategoryItemsAdapter adapter = new CategoryItemsAdapter(category);
				categoryLists.put(category.id, itemsList);
				itemsList.setAdapter(adapter);
			} else {
				if (category.id.equals(oldTag)) {
					CategoryItemsAdapter adapter = (CategoryItemsAdapter) itemsList.getAdapter();
					adapter.replace(category);
				} else {
					categoryLists.put(category.id, itemsList);
					CategoryItemsAdapter adapter = (CategoryItemsAdapter) itemsList.getAdapter();
					adapter.setCategory(category);
				}
			}
			itemsList.setItemAnimator(null);

			// Restores a pending scroll the first time its category binds; scrollToItem sets
			// scrollPending, so later binds skip this.
			if (!scrollPending) {
				ScrollState state = scrollState;
				if (state != null && category.id.equals(state.categoryId)) {
					scrollPending = true;
					scrollToItem(position, state.itemIndex);
				}
			}
		}

		public Object getCategoryTag() {
			return itemsList.getTag();
		}
	}

	private void handleAction(ActivityAction action) {
		int requestCode = action.requestCode;
		// Dispatches by request code; the launch helpers reuse the code, so each result comes back
		// to onActivityResult under it. Codes 11, 12 and 13 all open the gallery.
		switch (requestCode) {
			case 2:
				launchImageCapture(action);
				break;
			case 3:
				launchOpenAction(requestCode);
				break;
			case 4:
				launchPicker(action);
				break;
			case 6:
				openLandscapeInfo(action);
				break;
			case 7:
				launchPhotoEditor(action);
				break;
			case 9:
				launchPhotoEditorIntent(action);
				break;
			case 10:
				Context context = requireActivity();
				Uri uri = Uri.parse(action.url);
				UrlOpener.open(context, uri);
				break;
			case 11:
			case 12:
			case 13:
				launchGallery(requestCode);
				break;
			case 16:
				launchCardActivity(action);
				break;
			default:
				break;
		}

		// Every action is reported as handled after dispatch, including ones with unknown codes.
		viewModel.onActionHandled(action);
	}

	private void launchCardActivity(ActivityAction action) {
		// Keeps ads loading and banners bound while the card activity covers this screen.
		suppressStopReload = true;

		Intent intent;
		// Large screens get the dialog-styled card activity and other devices the full-screen one;
		// both receive the action's extras.
		if (DeviceProfile.isLargeScreen()) {
			intent = new Intent(getActivity(), LandscapeCardDialogActivity.class);
		} else {
			intent = new Intent(getActivity(), LandscapeCardActivity.class);
		}

		Bundle bundle = BundleUtils.toBundle(action.extras.toMap());
		intent.putExtras(bundle);

		this.startActivityForResult(intent, action.requestCode);
	}

	private void openLandscapeInfo(ActivityAction action) {
		ExtraBundle b = action.extras;
		// Requires extras and a landscape id present in LandscapeInfoCollection; otherwise this
		// throws instead of opening the info screen.
		Objects.requireNonNull(b);
		LandscapeInfo info = LandscapeInfoCollection.get(b.getString("landscapeId"));
		Objects.requireNonNull(info);
		Intent intent = InfoIntents.toIntent(InfoIntents.buildRequest(requireContext(), info, InfoMode.DEFAULT));
		startActivityForResult(intent, action.requestCode);
	}

	/**
	 * Every call replaces the cancel listener; hideProgress removes it. An empty text falls
	 * back to the localized "Please wait...".
	 */
	final void showProgress(ProgressState state) {
		progressView.onCancel.clear();
		progressView.onCancel.add(event -> viewModel.onProgressCancel());
		// Visibility comes from the state, so callers outside onProgressState can pass a hidden
		// state here too.
		ViewUtils.setVisible(progressView, state.visible);
		String defaultText = Localizer.get("Please wait...");
		String text = TextUtils.isEmpty(state.text) ? defaultText : state.text.toString();
		progressView.setText(text);
		progressView.setCancelable(state.cancelable);
	}

	private void hideProgress() {
		progressView.setVisibility(View.GONE);
		progressView.onCancel.clear();
	}

	private void onProgressState(ProgressState state) {
		// Visible states go through showProgress; any other state hides the view and drops its
		// cancel listener.
		if (state.visible) {
			showProgress(state);
			return;
		}
		hideProgress();
	}

	private void updateCurrentLandscapeSection(Boolean isShowcase) {
		FragmentManager fm = getChildFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.current_landscape_section);
		// Showing always creates a new SurpriseMenuFragment that replaces any existing one; hiding
		// removes whatever is in the section, if anything.
		if (isShowcase) {
			SurpriseMenuFragment surpriseMenuFragment = new SurpriseMenuFragment();
			surpriseMenuFragment.setCallback(surpriseCallback);
			getChildFragmentManager().beginTransaction().replace(R.id.current_landscape_section, surpriseMenuFragment).commit();
		} else {
			if (fragment != null) {
				getChildFragmentManager().beginTransaction().remove(fragment).commit();
			}
		}
	}

	private void scrollToCategory(int index, boolean center) {
		Log2.logf("LandscapeOrganizerFragment", "scrollToCategory: %d", index);
		FragmentActivity activity = getActivity();
		StringUtils.checkNotNull(activity, "Activity is null");
		if (activity == null) {
			ErrorReporter.instance.handle(new IllegalStateException("Activity is null"));
			return;
		}

		// Index 0 and -1, the result of a failed lookup, both scroll to the top.
		if (index <= 0) {
			categoriesList.scrollToPosition(0);
			return;
		}

		// Without a laid-out row, the row height is estimated as one thumbnail plus 50dp; a
		// measured row uses its real height plus the content margin.
		int desiredBottomOffset = thumbnailSize + DimensionUtils.dpToPx(activity, 50);

		View itemView = categoriesList.getLayoutManager().findViewByPosition(index);
		if (itemView != null) {
			if (itemView.getHeight() > 0) {
				desiredBottomOffset = itemView.getHeight() + getResources().getDimensionPixelSize(R.dimen.base_content_margin);
			}
		}

		// The row is placed so that its bottom meets the bottom of the content section. For
		// example, a 1600px section and a 316px row give an offset of 1284px; centring uses 800px
		// instead.
		int topOffset = contentSection.getHeight() - desiredBottomOffset;
		int offset = center ? contentSection.getHeight() / 2 : topOffset;
		layoutManager.scrollToPositionWithOffset(index, offset);
	}

	private void bindBannerListener() {
		// Banner rows are rebound through the concat adapter; positions match because the
		// categories adapter comes first in it.
		forEachBannerPosition(index -> categoriesList.getAdapter().notifyItemChanged(index.intValue()));
	}

	private void forEachBannerPosition(Consumer<Integer> consumer) {
		if (viewModel.getCategories().getValue() != null) {
			List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
			for (int i = 0; i < categories.size(); i++) {
				// Each category with id "banner" is visited; nothing happens before categories
				// load.
				if ("banner".equals(categories.get(i).id)) {
					consumer.accept(i);
				}
			}
		}
	}

	private void stopAdsLoad() {
		searchConfig.stopLoad();
	}

	private void onCreateLandscapeClick(CreateLandscapeRequest request) {
		Objects.requireNonNull(request);
		showCreateLandscapeDialog(request.request);
	}

	private void onThumbnailReady(ThumbnailController.ThumbnailEvent event) {
		int itemIndex = event.index;
		LandscapeCard card = event.card;
		// Thumbnails are routed by the card's category id; when that category has no bound list,
		// the event is logged and dropped.
		RecyclerView list = categoryLists.get(card.categoryId);
		if (list == null) {
			Log2.logf("LandscapeOrganizerFragment", "onThumbnailReady: list NOT found for %s", card.categoryId);
			return;
		}

		RecyclerView.Adapter adapter = list.getAdapter();
		adapter.notifyItemChanged(itemIndex);
	}

	/**
	 * Minimal callback type for forEachBannerPosition.
	 */
	interface Consumer<T> {
		void accept(T t);
	}

	private void showMissingFeatureDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setTitle(Localizer.get("Error"));
		builder.setMessage(Localizer.get("Feature is missing"));
		builder.setPositiveButton(android.R.string.ok, (d, which) -> {
		});
		builder.show();
	}

	private void refreshCategories() {
		// Copies the view model's categories, then rebinds every row.
		categoriesAdapter.updateItems();
		categoriesAdapter.notifyDataSetChanged();
	}

	private void onCategoryStateChanged(CategoryState state) {
		// Three paths: an updated category rebinds its row, a removed one refreshes everything and
		// forgets its list, and anything else swaps the category into its bound list and scrolls
		// to the selected card.
		if (state.updated) {
			Log2.logf("LandscapeOrganizerFragment", "onCategoryStateChanged: updating %s category view", state.categoryId);
			// The position is looked up in the adapter's list before updateItems replaces it.
			int position = categoriesAdapter.indexOf(state.categoryId);
			categoriesAdapter.updateItems();
			categoriesAdapter.notifyItemChanged(position);
			if (state.scrollItemIndex != -1) {
				// Posted so the scroll runs after the rebound row has been laid out.
				categoriesList.post(() -> scrollToItem(position, state.scrollItemIndex));
			}
			return;
		}

		if (state.removed) {
			Log2.logf("LandscapeOrganizerFragment", "onCategoryStateChanged: removing category %s", state.categoryId);
			categoriesAdapter.updateItems();
			categoriesAdapter.notifyDataSetChanged();
			categoryLists.remove(state.categoryId);
			return;
		}

		// With no bound list for the category there is nothing to refresh.
		RecyclerView list = categoryLists.get(state.categoryId);
		if (list == null) return;

		RecyclerView.Adapter listAdapter = list.getAdapter();
		Objects.requireNonNull(listAdapter);
		CategoryItemsAdapter adapter = (CategoryItemsAdapter) listAdapter;
		List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
		if (categories == null) {
			Log2.warn("LandscapeOrganizerFragment", "onCategoryStateChanged: categories NOT loaded");
			Log2.severe("categories NOT loaded");
			return;
		}

		int categoryIndex = ListUtils.indexOf(categories, new ListUtils.Predicate<CategoryItem>() {
			@Override
			protected boolean matches() {
				return ((CategoryItem) item).id.equals(state.categoryId);
			}
		});

		CategoryItem category = categoryIndex < 0 ? null : categories.get(categoryIndex);
		if (category == null) {
			Log2.warn("LandscapeOrganizerFragment", "onCategoryStateChanged: category NOT found");
			Log2.severe("category NOT found");
			return;
		}

		adapter.setCategory(category);
		// Scrolls to the first selected card, if any; scrollToItem still skips cards that already
		// fit on screen.
		int scrollIndex = ListUtils.indexOf(category.items, new ListUtils.Predicate<LandscapeCard>() {
			@Override
			protected boolean matches() {
				return ((LandscapeCard) item).selected;
			}
		});

		if (scrollIndex != -1) {
			scrollToItem(categoryIndex, scrollIndex);
		}
	}

	private boolean canFitColumns(int itemIndex) {
		// Counts how many thumbnail-plus-margin columns fit across the screen width. For example,
		// a 1080px width with 200px thumbnails and a 16px margin gives 1080 / 216 = 5, so indexes
		// 0 to 4 fit.
		return itemIndex + 1 <= DisplayUtils.getScreenSize(requireActivity())[0]
				/ (getResources().getDimensionPixelSize(R.dimen.base_content_margin) + Math.round(thumbnailSize));
	}

	private void scrollToItem(int categoryIndex, int itemIndex) {
		Log2.logf("LandscapeOrganizerFragment", "scrollToItem: %d -> %d", categoryIndex, itemIndex);
		if (getActivity() == null) return;
		// The first two items never need a scroll; later ones need it only when they fall beyond
		// the visible columns.
		boolean pass = true;
		if (itemIndex >= 2 && !canFitColumns(itemIndex)) {
			pass = false;
		}

		// For the first category shown as a two-row grid under id "native", the check uses the
		// column instead of the item. For example, item 7 lies in column 3.
		if (categoryIndex == 0) {
			RecyclerView list = categoryLists.get("native");
			if (list != null && list.getLayoutManager() instanceof GridLayoutManager) {
				int rowIndex = itemIndex / 2;
				pass = true;
				if (rowIndex >= 2 && !canFitColumns(rowIndex)) {
					pass = false;
				}
			}
		}

		// No scroll is needed, so the pending target counts as done.
		if (pass) {
			scrollPending = true;
			Log2.log("LandscapeOrganizerFragment", "scrollToItem: scroll NOT needed");
			return;
		}

		if (categoryIndex < 0) {
			Log2.log("LandscapeOrganizerFragment", "scrollToItem: category NOT found");
			return;
		}
		List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
		CategoryItem category = categories.get(categoryIndex);
		RecyclerView list = categoryLists.get(category.id);
		if (list == null) {
			Log2.log("LandscapeOrganizerFragment", "scrollToItem: category NOT loaded yet");
			return;
		}
		Log2.logf("LandscapeOrganizerFragment", "scrollToItem: category=%s", list.getTag());
		// The last item is only brought into view, without an offset, and scrollPending stays as
		// it was.
		if (itemIndex == list.getAdapter().getItemCount() - 1) {
			list.scrollToPosition(itemIndex);
			return;
		}

		scrollPending = true;
		((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(itemIndex, Math.round(thumbnailSize / 2.0F));
	}

	private void onPermissionDecision(PermissionDialog.Result decision) {
		// Only an OK result counts as granted; any other result reaches the view model as a
		// refusal.
		applyPermissionDecision(decision == PermissionDialog.Result.OK);
	}

	private void applyPermissionDecision(boolean granted) {
		viewModel.onPermissionDialogResult(granted);
	}

	private void openPermissionDialog(PermissionDialogRequest request) {
		// Kept in a field so onActivityResult can give these requests the first look at results.
		PermissionRequests requests = new PermissionRequests(15);
		permissionRequests = requests;
		permissionDialog = new PermissionDialog(this, requests);
		permissionDialog.onResult.add(this::onPermissionDecision);
		permissionDialog.show(request);
	}

	private void onItemScrollStateChanged(ScrollState state) {
		Log2.logf("LandscapeOrganizerFragment", "onItemScrollStateChanged: state=%s", state);
		// A new target clears scrollPending, so the next bind of that category may scroll again.
		this.scrollState = state;
		this.scrollPending = false;
		Runnable runnable = () -> onScrollStateRestore(state);
		// Immediate states scroll now; others are posted so the current layout pass finishes
		// first.
		if (state.immediate) {
			runnable.run();
		} else {
			categoriesList.post(runnable);
		}
	}

	private void onScrollStateRestore(ScrollState s) {
		// Posted restores can run after the fragment has been detached, when there is no activity.
		if (getActivity() == null) {
			Log2.log("LandscapeOrganizerFragment", "onItemScrollStateChanged: skipping cause activity is null!");
			return;
		}

		List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
		// A missing category gives -1: scrollToCategory then goes to the top, and scrollToItem
		// stops unless no item scroll is needed.
		int categoryIndex = ListUtils.indexOf(categories, new ListUtils.Predicate<CategoryItem>() {
			@Override
			protected boolean matches() {
				return ((CategoryItem) item).id.equals(s.categoryId);
			}
		});

		if (s.scrollToCategory) scrollToCategory(categoryIndex, s.center);
		scrollToItem(categoryIndex, s.itemIndex);
	}

	private void onItemStateChanged(ItemStateChange change) {
		Log2.logf("LandscapeOrganizerFragment", "onItemStateChanged: cat=%s, post=%d, selected=%b, updated=%b, removed=%b", change.getCategoryId(), change.position, ((LandscapeCard) change.item).selected, change.updated, change.removed);
		// The random category has no inner list in categoryLists, so its whole row is rebound
		// instead.
		if (change.getCategoryId().equals("random")) {
			List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
			int categoryIndex = ListUtils.indexOf(categories, new ListUtils.Predicate<CategoryItem>() {
				@Override
				protected boolean matches() {
					return ((CategoryItem) item).id.equals("random");
				}
			});
			categoriesAdapter.notifyItemChanged(categoryIndex);
			return;
		}

		RecyclerView list = categoryLists.get(change.getCategoryId());
		String message = String.format("onItemStateChanged: no list for category %s", change.getCategoryId());
		if (list == null) {
			Log2.log("LandscapeOrganizerFragment", message);
			return;
		}

		RecyclerView.Adapter adapter = list.getAdapter();
		Objects.requireNonNull(adapter);
		// An updated item is rebound and a removed one is cleaned up before its removal is
		// announced; a change with neither flag does nothing.
		if (change.updated) {
			adapter.notifyItemChanged(change.position);
		} else if (change.removed) {
			CardCleanup.onRemoved(change.item);
			adapter.notifyItemRemoved(change.position);
		}
	}

	private void showSelectionDialog(RequestState r) {
		// Selection requests carry their entries as a ListItem array; the chosen index goes back
		// to the view model.
		ListItem[] items = (ListItem[]) r.entries;
		Objects.requireNonNull(items);
		AlertDialog dialog = SelectionDialogs.create(requireActivity(), items, index -> {
			viewModel.onSelectionItemClick(index);
			return null;
		});
		dialog.show();
	}

	private CategoryItemListener getItemListener() {
		// Created lazily and shared by every card holder in every category.
		if (itemListener == null) {
			itemListener = new CategoryItemListener() {
				@Override
				public void onItemClick(int itemIndex, LandscapeCard card) {
					// Clicks are ignored while the fragment is hidden or not attached.
					if (!isVisible()) return;
					viewModel.onItemClick(itemIndex, card);
				}

				@Override
				public boolean onItemLongClick(int itemIndex, LandscapeCard card) {
					return viewModel.onItemLongClick(itemIndex, card);
				}

				@Override
				public void onLoadThumbnail(int index, LandscapeCard data, ImageView iv) {
					thumbnailLoader.load(index, data, iv);
				}

				@Override
				public void onItemInfoClick(LandscapeCard card) {
					viewModel.onItemInfoClick(card);
				}
			};
		}
		return itemListener;
	}

	/**
	 * Adapter for one category's cards; placeholder cards get a stub view and all others a full
	 * card view sized to the thumbnail.
	 */
	private class CategoryItemsAdapter extends RecyclerView.Adapter<LandscapeItemViewHolder> {
		private CategoryItem category;
		private final int typeNormal;
		private final int typeSpecial;

		@Override
		public void onBindViewHolder(@NonNull LandscapeItemViewHolder holder, int position) {
			holder.bind(position, category, category.items.get(position));
		}

		@Override
		public int getItemCount() {
			return category.items.size();
		}

		@Override
		public int getItemViewType(int position) {
			LandscapeCard card = category.items.get(position);
			if (card.isPlaceholder) return typeSpecial;
			return typeNormal;
		}

		@NonNull
		@Override
		public LandscapeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			if (viewType == typeSpecial) {
				// Placeholders reuse the stub factory at thumbnail size, so their size matches
				// real cards.
				View view = StubViewHolder.factory.createView(thumbnailSize, parent);
				return new SpecialItemViewHolder(view, getItemListener());
			}
			LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.landscape_organizer_landscape_item, parent, false);
			View thumbnailSection = view.findViewById(R.id.thumbnail_section);
			ViewGroup.LayoutParams thumbnailParams = thumbnailSection.getLayoutParams();
			// The thumbnail area and the card width are forced to the computed square size; layout
			// values are overridden.
			thumbnailParams.width = Math.round(thumbnailSize);
			thumbnailParams.height = Math.round(thumbnailSize);
			view.getLayoutParams().width = Math.round(thumbnailSize);
			// On TV the card must take focus in touch mode so D-pad navigation can land on it.
			if (DeviceProfile.isTv) {
				view.setFocusableInTouchMode(true);
			}
			LandscapeViewHolder holder = new LandscapeViewHolder(view, getItemListener());
			holder.setLockIcon(keyIcon);
			return holder;
		}

		public CategoryItemsAdapter(CategoryItem category) {
			this.typeNormal = 0;
			this.typeSpecial = 1;
			this.category = category;
		}

		/**
		 * A full reset without diffing, used when a recycled list starts showing another category.
		 */
		public void setCategory(CategoryItem c) {
			this.category = c;
			notifyDataSetChanged();
		}

		public void replace(CategoryItem c) {
			// The diff is computed against the old category, and the field is switched before
			// dispatch so rebinds during dispatch read the new cards.
			DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new CategoryDiffCallback(category, c));
			category = c;
			diff.dispatchUpdatesTo(this);
		}
	}

	/**
	 * Adapter for the outer category rows; it maps each category to a view type and remembers
	 * inner scroll positions across recycling.
	 */
	private class CategoriesAdapter extends RecyclerView.Adapter<BaseViewHolder> {
		private List<CategoryItem> categories;
		/**
		 * Inner layout manager state by category id, saved when a row is recycled and restored
		 * when that category binds again.
		 */
		private final Map<String, Parcelable> scrollStates = new HashMap<>();
		private View createLandscapeView;

		CategoriesAdapter(List<CategoryItem> categories) {
			this.categories = categories;
		}

		public int indexOf(String categoryId) {
			return ListUtils.indexOf(categories, new ListUtils.Predicate<CategoryItem>() {
				@Override
				protected boolean matches() {
					return ((CategoryItem) item).id.equals(categoryId);
				}
			});
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		/**
		 * Stable ids come from the categories, so a category keeps its id when the list is
		 * refreshed.
		 */
		@Override
		public long getItemId(int position) {
			CategoryItem category = categories.get(position);
			return category.getStableId();
		}

		@Override
		public int getItemViewType(int position) {
			CategoryItem category = categories.get(position);
			if (category.isStub) {
				return 4;
			} else if (category.id.equals("current")) {
				return 8;
			} else if (category.id.equals("create_landscape")) {
				return 7;
			} else if (category.id.equals("random")) {
				return 5;
			} else if (category.id.equals("banner")) {
				return 6;
			} else if (category.layoutType == 0) {
				return 2;
			}

			return 1;
		}

		@NonNull
		@Override
		public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			BaseViewHolder holder;
			if (viewType == 4) {
				View view = layoutInflater.inflate(R.layout.landscape_category_stub_view_item, parent, false);
				holder = new StubViewHolder(view, thumbnailSize);
				return holder;
			} else if (viewType == 8) {
				View view = layoutInflater.inflate(R.layout.current_landscape_category_view_item, parent, false);
				holder = new CurrentViewHolder(view, null);
				return holder;
			} else if (viewType == 7) {
				createLandscapeView = layoutInflater.inflate(R.layout.create_landscape_landscape_category_view_item, parent, false);
				View view = createLandscapeView;
				holder = new CreateLandscapeViewHolder(view, categoryCallback);
				((CreateLandscapeViewHolder) holder).setActivityRef(new WeakReference<>(getActivity()));
				return holder;
			} else if (viewType == 5) {
				View view = layoutInflater.inflate(R.layout.random_landscape_category_view_item, parent, false);
				holder = new RandomViewHolder(view, randomCallback);
				return holder;
			} else if (viewType == 6) {
				View view = layoutInflater.inflate(R.layout.banner_category_view_item, parent, false);
				holder = new BannerViewHolder(view, searchConfig);
				return holder;
			}

			View view = layoutInflater.inflate(R.layout.landscape_category_view_item, parent, false);
			return new CategoryViewHolder(view, viewType);
		}

		@Override
		public void onBindViewHolder(@NonNull BaseViewHolder holder, final int position) {
			if (holder instanceof BannerViewHolder) {
				bannerHolders.put(position, (BannerViewHolder) holder);
			}

			// Holders reporting view type 0 are left unbound; a banner is still recorded above
			// first.
			if (holder.getViewType() == 0) return;

			if (holder instanceof CurrentViewHolder) {
				((CurrentViewHolder) holder).bind(viewModel.currentLandscape.getValue());
				return;
			} else if (holder instanceof CreateLandscapeViewHolder) {
				((CreateLandscapeViewHolder) holder).bind();
				return;
			} else if (holder instanceof CategoryViewHolder) {
				CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
				String categoryId = categories.get(position).id;
				// The saved scroll position is restored before bind; for a different category,
				// bind then resets the adapter.
				if (scrollStates.containsKey(categoryId)) {
					RecyclerView.LayoutManager layoutManager = categoryHolder.itemsList.getLayoutManager();
					Objects.requireNonNull(layoutManager);
					layoutManager.onRestoreInstanceState(scrollStates.get(categoryId));
				}
			}

			// Category-style holders, including the custom rows, are bound with their category.
			if (holder instanceof CategoryViewHolderBase) {
				CategoryViewHolderBase categoryHolderBase = (CategoryViewHolderBase) holder;
				categoryHolderBase.bind(position, categories.get(position));
			}
		}

		@Override
		public void onViewRecycled(@NonNull BaseViewHolder holder) {
			if (holder instanceof BannerViewHolder) {
				((BannerViewHolder) holder).recycle();
			} else if (holder instanceof CategoryViewHolder) {
				CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
				RecyclerView.LayoutManager layoutManager = categoryHolder.itemsList.getLayoutManager();
				Objects.requireNonNull(layoutManager);
				Parcelable states = layoutManager.onSaveInstanceState();
				scrollStates.put((String) categoryHolder.getCategoryTag(), states);
			}

			super.onViewRecycled(holder);
		}

		public void updateItems() {
			// Calls after doDestroy are reported and ignored.
			if (viewModel == null) {
				ErrorReporter.report(new IllegalStateException("View model destroyed already"));
				return;
			}

			List<CategoryItem> categories = (List<CategoryItem>) viewModel.getCategories().getValue();
			// A copy is stored, so later changes to the view model's list do not reach the adapter
			// until the next updateItems.
			ArrayList<CategoryItem> list = new ArrayList<>(categories.size());
			list.addAll(categories);
			Log2.logf("LandscapeOrganizer::CategoryAdapter", "updateItems: categories before %d, after %d", this.categories.size(), categories.size());
			this.categories = list;
		}
	}

	final void showToast(ToastMessage message) {
		// The toast duration follows the message's long flag.
		int duration = ToastUtils.getDuration(message.isLong);
		Toast.makeText(getActivity(), message.text, duration).show();
	}

	private void showConfirmDialog(RequestState state) {
		// Only an enabled request shows a dialog, and only Yes reaches the view model; No and
		// cancel just close it.
		if (state != null && state.enabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(state.message);
			builder.setPositiveButton(Localizer.get("Yes"), (d, which) -> viewModel.onConfirmYes());
			builder.setNegativeButton(Localizer.get("No"), (d, which) -> {
			});
			AlertDialog confirmDialog = builder.create();
			confirmDialog.setOnCancelListener(d -> {
			});
			confirmDialog.show();
		}
	}

	private void onDialogStateChanged(RequestState state) {
		// An enabled state shows a wait dialog; a disabled one dismisses the current dialog, if
		// any.
		if (state == null) return;
		if (state.enabled) {
			showWaitDialog(state);
		} else {
			if (dialog != null) dialog.dismiss();
			dialog = null;
		}
	}

	private void showWaitDialog(RequestState state) {
		WaitDialog waitDialog = new WaitDialog(requireActivity());
		// Dismissal clears the field, so a later disabled state does not dismiss a dialog that is
		// already closed.
		waitDialog.onDismiss.add(event -> dialog = null);
		dialog = waitDialog.create(((DialogRequestState) state).text);
		dialog.show();
	}

	private void launchImageCapture(ActivityAction action) {
		// The output location is stored before launching, so onActivityResult can match the
		// captured photo.
		photoUri = PhotoFiles.createPhotoUri(requireContext());
		if (photoUri == null) {
			Toast.makeText(requireActivity(), Localizer.get("Error"), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles camera capture, this returns silently and the stored
		// location stays set.
		if (intent.resolveActivity(requireActivity().getPackageManager()) == null) {
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		this.startActivityForResult(intent, action.requestCode);
	}

	private void launchPicker(ActivityAction action) {
		startActivityForResult(IntentFactory.createPickerIntent(), action.requestCode);
	}

	private void launchOpenAction(int requestCode) {
		Intent intent = InfoIntents.createOpenIntent();
		startActivityForResult(intent, requestCode);
	}

	public static void startActivityWithUri(Fragment fragment, Uri uri, int requestCode, Bundle extras) {
		Intent intent = EditorIntents.createIntent(fragment.requireContext(), uri, extras);
		fragment.startActivityForResult(intent, requestCode);
	}

	private void showPermissionRationale(PermissionRequest request) {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		// Both the title and the message are localized; Retry sends the same request again through
		// showPermissionDialog.
		String text = Localizer.get(Localizer.get("Landscapes"));
		builder.setMessage(Localizer.get(request.message)).setCancelable(true).setTitle(text)
				.setNegativeButton(Localizer.get("Cancel"), (d, which) -> {
				})
				.setPositiveButton(Localizer.get("Retry"), (d, which) -> showPermissionDialog(request));
		builder.create().show();
	}

	private void showStoragePermissionDialog(Integer requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		builder.setMessage(Localizer.get("YoWindow needs an access to the Storage to restore the landscapes.") + " "
				+ Localizer.get("Enable Storage access in YoWindow system settings."));
		builder.setPositiveButton(Localizer.format("Open {0}", Localizer.settingsName()),
				(d, which) -> startActivityForResult(AppSettings.createSettingsIntent(requireActivity()), requestCode.intValue()));
		builder.create().show();
	}

	private void showPermissionDialog(PermissionRequest request) {
		// A request already in flight is not sent twice.
		if (permissionManager.isRequesting(request.requestCode)) {
			Log2.log("LandscapeOrganizerFragment", "showPermissionDialog: permission dialog already shown");
			return;
		}

		// Only the storage permission is supported; any other first permission throws.
		if (request.permissions[0] == PermissionType.STORAGE) {
			String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			String[] permissions = {perm};
			int rc = request.requestCode;
			permissionManager.request(rc, permissions);
		} else {
			throw new RuntimeException("Unsupported permission " + request.permissions[0]);
		}
	}

	private void launchGallery(int requestCode) {
		Intent intent = IntentFactory.createGalleryIntent();
		startActivityForResult(intent, requestCode);
	}

	private void launchPhotoEditor(ActivityAction action) {
		ExtraBundle bundle = action.extras;
		Objects.requireNonNull(bundle);
		Bundle b = BundleUtils.toBundle(bundle.toMap());
		Uri uri = Uri.parse(action.url);
		startActivityWithUri(this, uri, action.requestCode, b);
	}

	private void launchPhotoEditorIntent(ActivityAction action) {
		// The intent is restricted to this app's package; when starting it fails, the error is
		// reported and the missing-feature dialog is shown.
		Intent intent = new Intent("yo.valdero.activity.ACTION_OPEN_NEW_PHOTO");
		intent.setPackage(requireContext().getPackageName());
		intent.setData(Uri.parse(action.url));
		ExtraBundle extras = action.extras;
		Objects.requireNonNull(extras);
		intent.putExtras(BundleUtils.toBundle(extras.toMap()));
		try {
			startActivityForResult(intent, action.requestCode);
		} catch (Exception e) {
			ErrorReporter.report(e);
			showMissingFeatureDialog();
		}
	}

	private void showCreateLandscapeDialog(RequestState state) {
		// Only enabled requests are accepted; the dialog is shown in the child fragment manager
		// under a fixed tag.
		if (!state.enabled) {
			throw new IllegalArgumentException("Not supported");
		}
		new CreateLandscapeDialog().show(getChildFragmentManager(), "create_landscape_dialog");
	}

	final void showSurpriseMenu() {
		String landscapeId = viewModel.getArgs().getLandscapeId();
		// The organizer arguments must name a landscape, and it must be present in the collection.
		if (landscapeId == null) return;
		LandscapeInfo info = LandscapeInfoCollection.get(landscapeId);
		Objects.requireNonNull(info);
		// A landscape without a manifest throws in debug builds; other builds report it and show
		// nothing.
		if (!info.hasManifest) {
			if (BuildFlags.debug) {
				throw new IllegalStateException("Landscape manifest missing for " + info.getId());
			}
			ErrorReporter.report(new IllegalStateException("Landscape manifest missing for " + info.getId()));
			return;
		}

		LandscapeSurpriseMenuUi surpriseMenuUi = info.getManifest().getSurpriseMenuUi();
		// A missing surprise menu is reported and skipped outside test builds; in test builds the
		// null check below throws.
		if (surpriseMenuUi == null) {
			if (!BuildFlags.test) {
				ErrorReporter.report(new IllegalStateException("Surprise menu missing"));
				return;
			}
		}
		Objects.requireNonNull(surpriseMenuUi);
		List<LandscapeSurpriseMenuItem> items = surpriseMenuUi.getChildren();
		List<SurpriseMenuItem> adapterItems = new ArrayList<>(items.size());
		for (int i = 0; i < items.size(); i++) {
			LandscapeSurpriseMenuItem item = items.get(i);
			// The position within the manifest's children becomes the item id, so a chosen index
			// maps back to that child's id.
			SurpriseMenuItem it = new SurpriseMenuItem(i, -1, Localizer.get(item.label));
			it.emoji = item.getEmoji();
			adapterItems.add(it);
		}

		FragmentActivity activity = requireActivity();
		AlertDialog dialog = SurpriseMenuDialog.create(activity, new SurpriseMenuAdapter(activity, adapterItems), index -> {
			String value = items.get(index).id;
			viewModel.onSurpriseActionSelected(value);
			return null;
		});
		dialog.show();
	}

	// One-line bridges for the listener adapters of app/landscape/listeners: each is one of the
	// lambdas above, written as a class.

	public static void onStorageRequest(LandscapeOrganizerFragment f, Integer requestCode) { f.showStoragePermissionDialog(requestCode); }

	public static void onFlagChanged(LandscapeOrganizerFragment f, Boolean isShowcase) { f.updateCurrentLandscapeSection(isShowcase); }

	public static void setTitleFromFragment(LandscapeOrganizerFragment f, String title) { f.setTitle(title); }

	public static void onDialogDismissed(LandscapeOrganizerFragment f, Object event) { f.dialog = null; }

	public static void onRefreshRequested(LandscapeOrganizerFragment f, Object event) { f.viewModel.onThumbnailLoaderChange(); }

	/**
	 * Runs the restore directly, skipping onItemScrollStateChanged, so scrollState and
	 * scrollPending stay unchanged.
	 */
	public static void onItemScrollState(LandscapeOrganizerFragment f, ScrollState state) { f.onScrollStateRestore(state); }

	public static Object onPositionSelected(LandscapeOrganizerFragment f, Integer index) { f.viewModel.onSelectionItemClick(index); return null; }

	public static Object scrollToCategoryTop(LandscapeOrganizerFragment f, Integer index) { f.scrollToCategory(index, false); return null; }

	/**
	 * The list must hold LandscapeSurpriseMenuItem entries; the chosen index selects the id sent
	 * to the view model.
	 */
	public static Object onSurpriseMenuSelected(LandscapeOrganizerFragment f, List items, Integer index) { f.viewModel.onSurpriseActionSelected(((LandscapeSurpriseMenuItem) items.get(index)).id); return null; }

	public static Object onDialogRequested(LandscapeOrganizerFragment f, RequestState state) { f.onDialogStateChanged(state); return null; }

	/**
	 * Unlike onItemScrollState, this goes through onItemScrollStateChanged, so the target is
	 * recorded and scrollPending is cleared first.
	 */
	public static Object onScrollStateAction(LandscapeOrganizerFragment f, ScrollState state) { f.onItemScrollStateChanged(state); return null; }

	public static void onDialogRequest(LandscapeOrganizerFragment f, RequestState state) { f.showSelectionDialog(state); }

	public static Object onPermissionRequest(LandscapeOrganizerFragment f, PermissionRequest request) { f.showPermissionDialog(request); return null; }

	/**
	 * Same as the settings button in showStoragePermissionDialog; the dialog and button arguments
	 * are ignored.
	 */
	public static void onSettingsClick(LandscapeOrganizerFragment f, Integer requestCode, DialogInterface d, int which) { f.startActivityForResult(AppSettings.createSettingsIntent(f.requireActivity()), requestCode.intValue()); }

	public static void onDialogConfirm(LandscapeOrganizerFragment f, DialogInterface d, int which) { f.viewModel.onConfirmYes(); }

	public static void onDialogCancel(DialogInterface d) { }

	public static void ignoreDialogClick(DialogInterface d, int which) { }

	public static void onDialogIgnored(DialogInterface d, int which) { }

	public static void onCancelClick(DialogInterface d, int which) { }
}
