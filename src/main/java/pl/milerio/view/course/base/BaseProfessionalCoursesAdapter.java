/*
 * Turns a flat list of folders, language headers and courses into the rows a RecyclerView shows,
 * filtered by a search query and by which folders and language headers are expanded. Each change,
 * whether setItems, setSearchQuery, a toggle or hiding the install banner, calls rebuildAsync,
 * which runs buildList on the secondary scheduler. Grouping reads the expanded lists under
 * expandedLock, then the diff against the current rows and the optional callback run as a
 * ThreadPool task. Header rows get Bundle payloads with their old and new expanded flags, so
 * onBindViewHolder can animate their arrows instead of rebinding the whole row.
 */
package pl.milerio.view.course.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.BindView;
import butterknife.OnClick;

import china.vocabulary.learning.flashcards.app.R;

import com.google.android.material.card.MaterialCardView;
import com.squareup.picasso.Picasso;

import app.helpers.PromotionHelper;
import app.helpers.UiHelper;
import app.helpers.AppEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import app.ui.items.ProfessionalItem;
import app.ui.items.CourseHeaderItem;
import app.ui.items.CourseItem;
import app.ui.items.FolderItem;
import app.ui.items.InstallBannerItem;
import app.ui.items.PremiumBannerItem;
import app.ui.items.UnlockProItem;

import app.core.ServiceLocator;
import app.threading.ThreadPool;
import app.search.CourseSearch;

import pl.milerio.base.MilerioApplication;
import pl.milerio.component.CountDownView;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.utils.RemoteConfigManager;
import pl.milerio.utils.VocAppInstaller;
import pl.milerio.view.installVocapp.InstallVocappFragment;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.BaseViewHolder;

/**
 * Abstract adapter that rebuilds its displayed list from the flat source list sourceItems. The order is
 * the premium or unlock banner, then folders and language headers with their courses, then the
 * install banner.
 */
public abstract class BaseProfessionalCoursesAdapter extends BaseListAdapter<ProfessionalItem, BaseViewHolder> {
	/**
	 * The flat input in display order, as given to setItems. Grouping here reads it but does not
	 * change its items, because it works on copies of the headers.
	 */
	protected List<ProfessionalItem> sourceItems = new ArrayList<>();
	/**
	 * Holds folder ids and language codes whose group is open. groupItems checks folder ids here
	 * to set expansion, and checks language codes here to decide whether a language header starts
	 * its own group.
	 */
	protected List<String> expandedCourseIds = new ArrayList<>();
	/**
	 * Holds language codes whose header is opened further. When the code is also in
	 * expandedCourseIds, courses whose native language matches neither the user's language nor the
	 * learned language are shown too.
	 */
	protected List<String> expandedMoreIds = new ArrayList<>();
	/**
	 * Guards the expanded lists while groupItems reads them and while toggles or
	 * setExpandedCourseIds change them.
	 */
	protected final Object expandedLock = new Object();
	/**
	 * Empty by default, and every name contains the empty string, so all courses match before the
	 * first setSearchQuery.
	 */
	private String searchQuery = "";

	/**
	 * Applies the new rows and only then runs the callback, so a toggle's callback sees the
	 * updated list.
	 */
	private void submitThen(List<ProfessionalItem> newItems, Runnable onFinished) {
		applyDiff(newItems);
		if (onFinished != null) {
			onFinished.run();
		}
	}

	private void buildList(Runnable onFinished) {
		List<ProfessionalItem> newItems = new ArrayList<>();

		// No current user counts as non-premium, so a banner is shown. An active offer picks the
		// premium banner; otherwise the unlock item is used.
		if (MilerioApplication.getInstance().getUserSettings().getCurrentUser() == null
				|| !MilerioApplication.getInstance().getUserSettings().getCurrentUser().hasPremiumAccount()) {
			if (PromotionHelper.isAnyOfferActive()) {
				newItems.add(new PremiumBannerItem());
			} else {
				newItems.add(new UnlockProItem());
			}
		}

		// LinkedHashMap keeps insertion order, so headers keep the order they have in sourceItems.
		LinkedHashMap<ProfessionalItem, List<ProfessionalItem>> map = new LinkedHashMap<>();

		// Holding the lock keeps toggles from changing the expanded lists halfway through
		// grouping.
		synchronized (expandedLock) {
			groupItems(map);
		}

		for (ProfessionalItem key : map.keySet()) {
			// A folder header row is added only when the folder reports locked and the app is not
			// in Vocapp mode, and a language header only when it is pinned. Their courses are
			// added either way, so course rows can appear without their header.
			if (key instanceof FolderItem && ((FolderItem) key).isLocked() && !AppEnvironment.isVocappMode()) {
				newItems.add(key);
			}
			if (key instanceof CourseHeaderItem && ((CourseHeaderItem)key).isPinned()) {
				newItems.add(key);
			}

			if (map.get(key).size() > 0) {
				newItems.addAll(map.get(key));
			}
		}

		addInstallBanner(newItems);

		// newItems is complete before the task is queued and is not touched again here, so the
		// other thread is its only user from now on.
		ThreadPool.getInstance().execute(() -> submitThen(newItems, onFinished));
	}

	// Groups the courses under their folder and language headers and counts them per folder.
	private void groupItems(LinkedHashMap<ProfessionalItem, List<ProfessionalItem>> map) {
		// folder is the latest folder copy and receives the counts. header is the key that courses
		// are added under: either that folder or an expanded language header after it.
		FolderItem folder = null;
		ProfessionalItem header = null;
		// count holds matching courses whose native language equals the learned language or the
		// user's language. countExc holds all other matching courses of the current folder.
		int count = 0, countExc = 0;

		// Null when there is no current user.
		String lang = MilerioApplication.getInstance().getUserSettings().getCurrentUser() == null ? null
				: MilerioApplication.getInstance().getUserSettings().getCurrentUser().getLanguage();

		for (ProfessionalItem item : sourceItems) {
			if (item instanceof FolderItem) {
				// A new folder closes the previous one, so the previous folder's counts are
				// written before they are reset below. The last folder is closed after the loop.
				if (folder != null) {
					folder.setCourseCount(count);
					folder.setDiffBaseCount(countExc);
				}

				FolderItem pf = (FolderItem) item;
				// The map gets a new FolderItem, so expanded, matched and count changes go to the
				// copy, not to the item in sourceItems.
				FolderItem header1 = new FolderItem(pf.getId(), pf.getCourseCount(), pf.getDiffBaseCount(), pf.getImageUrl());
				folder = header1;
				header = header1;
				// In Vocapp mode each folder id is added to the expanded list on every grouping,
				// so folders always show as expanded there.
				if (AppEnvironment.isVocappMode()) {
					expandedCourseIds.add(pf.getId());
				}

				header1.setExpanded(expandedCourseIds.contains(pf.getId()));

				// Creates a course list only when none is stored for this key, so an earlier list
				// is not replaced.
				if (map.get(header) == null) {
					map.put(header, new ArrayList<>());
				}

				count = 0;
				countExc = 0;
			}

			if (item instanceof CourseHeaderItem) {
				CourseHeaderItem item2 = (CourseHeaderItem)item;
				CourseHeaderItem header2 = new CourseHeaderItem(item2.getLanguageCode());
				// The copy's expanded flag comes from expandedMoreIds, while membership in
				// expandedCourseIds decides whether it becomes the current key. If it does not,
				// later courses stay under the previous key.
				header2.setExpanded(expandedMoreIds.contains(item2.getLanguageCode()));

				if (expandedCourseIds.contains(item2.getLanguageCode())) {
					header = header2;

					if (map.get(header) == null) {
						map.put(header, new ArrayList<>());
					}
				}
			}

			if (item instanceof CourseItem) {
				CourseModel model = ((CourseItem) item).getCourseModel();

				// A case-insensitive substring test on the name, combined below with
				// CourseSearch.matches. A course that matches neither is skipped and counts toward
				// nothing.
				boolean nameContains = model.getName().toLowerCase().contains(searchQuery.toLowerCase());
				boolean match = CourseSearch.matches(model, searchQuery);

				if (nameContains || match) {
					// A match marks the current header. Under a language header the folder is
					// marked too, so a language header must come after a folder in sourceItems.
					if (header instanceof FolderItem) {
						((FolderItem) header).setMatched(true);
					}
					if (header instanceof CourseHeaderItem) {
						((CourseHeaderItem) header).setMatched(true);
						folder.setMatched(true);
					}

					String user_lang = lang;
					String lang1 = model.getLearnLang();
					String lang2 = model.getNativeLang();

					// With no folder or expanded language header seen yet, header is null and the
					// course is only counted.
					if (header != null) {
						// Example with user language en: a course learning de with native language
						// en or de is added once de is in expandedCourseIds. One with native
						// language fr also needs de in expandedMoreIds.
						if ((lang2.equals(user_lang) || lang2.equals(lang1)) && expandedCourseIds.contains(lang1)) {
							map.get(header).add(item);
						} else if (expandedCourseIds.contains(lang1) && expandedMoreIds.contains(lang1)) {
							map.get(header).add(item);
						}
					}

					// lang1 is the learned language, so a course counts in count when its native
					// language equals its learned language or the user's language, and otherwise
					// in countExc. With no user the second test is false.
					if (model.getLearnLang().equals(lang1) && model.getNativeLang().equals(lang1) || model.getNativeLang().equals(lang)) {
						count++;
					} else {
						countExc++;
					}
				}

			}
		}

		// Writes the counts of the last folder, which no later folder closes.
		if (folder != null) {
			folder.setCourseCount(count);
			folder.setDiffBaseCount(countExc);
		}
	}

	/**
	 * Computes the difference between the current rows from getItems and newItems, sends it to
	 * this adapter, then swaps the list. The callback reads getItems as the old list, so
	 * replaceItems must not run before calculateDiff.
	 */
	private void applyDiff(List<ProfessionalItem> newItems) {
		DiffUtil.calculateDiff(new DiffUtil.Callback() {
			@Override
			public int getOldListSize() {
				return getItems().size();
			}

			@Override
			public int getNewListSize() {
				return newItems.size();
			}

			@Override
			public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
				// Rows of different types never match. Type 0 courses match by name, type 1
				// folders by id and type 2 language headers by code. Any other type matches the
				// old row of that type, since those rows carry no key.
				if (getItems().get(oldItemPosition).getType() == newItems.get(newItemPosition).getType()) {
					if (getItems().get(oldItemPosition).getType() == 0) {
						return BaseProfessionalCoursesAdapter.this.getCourseItem(oldItemPosition).getCourseModel().getName().equals(((CourseItem) newItems.get(newItemPosition)).getCourseModel().getName());
					} else if (getItems().get(oldItemPosition).getType() == 1) {
						return BaseProfessionalCoursesAdapter.this.getCourseHeader(oldItemPosition).getId().equals(((FolderItem) newItems.get(newItemPosition)).getId());
					} else if (getItems().get(oldItemPosition).getType() == 2) {
						return BaseProfessionalCoursesAdapter.this.getMoreHeader(oldItemPosition).getLanguageCode().equals(((CourseHeaderItem) newItems.get(newItemPosition)).getLanguageCode());
					} else {
						return true;
					}
				} else {
					return false;
				}
			}

			@Override
			public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
				// Besides the compared fields, the position must be unchanged, so any row that
				// moved is reported as changed and rebound.
				if (getItems().get(oldItemPosition).getType() == 1) {
					FolderItem i1 = BaseProfessionalCoursesAdapter.this.getCourseHeader(oldItemPosition);
					FolderItem i2 = (FolderItem) newItems.get(newItemPosition);
					return i1.isExpanded() == i2.isExpanded()
							&& i1.getCourseCount() == i2.getCourseCount()
							&& i1.getDiffBaseCount() == i2.getDiffBaseCount()
							&& oldItemPosition == newItemPosition;
				} else if (getItems().get(oldItemPosition).getType() == 2) {
					CourseHeaderItem i1 = BaseProfessionalCoursesAdapter.this.getMoreHeader(oldItemPosition);
					CourseHeaderItem i2 = (CourseHeaderItem) newItems.get(newItemPosition);
					return i1.isExpanded() == i2.isExpanded()
							&& oldItemPosition == newItemPosition;
				}

				return oldItemPosition == newItemPosition;
			}

			@Nullable
			@Override
			public Object getChangePayload(int oldItemPosition, int newItemPosition) {
				// Folder and language header changes carry their old and new expanded flags, which
				// onBindViewHolder uses to animate the arrow. Returning null for other rows makes
				// them bind in full.
				if (getItems().get(oldItemPosition).getType() == 1) {
					Bundle result = new Bundle();
					result.putBoolean(WAS_EXPANDED, BaseProfessionalCoursesAdapter.this.getCourseHeader(oldItemPosition).isExpanded());
					result.putBoolean(IS_EXPANDED, ((FolderItem) newItems.get(newItemPosition)).isExpanded());
					return result;
				} else if (getItems().get(oldItemPosition).getType() == 2) {
					Bundle result = new Bundle();
					result.putBoolean(WAS_EXPANDED, BaseProfessionalCoursesAdapter.this.getMoreHeader(oldItemPosition).isExpanded());
					result.putBoolean(IS_EXPANDED, ((CourseHeaderItem) newItems.get(newItemPosition)).isExpanded());
					return result;
				}

				return null;
			}
		}).dispatchUpdatesTo(this);

		super.replaceItems(newItems, false);
	}

	/**
	 * Bundle keys shared by getChangePayload and onBindViewHolder.
	 */
	private static final String WAS_EXPANDED = "WAS_EXPANDED";
	private static final String IS_EXPANDED = "IS_EXPANDED";

	private void addInstallBanner(List<ProfessionalItem> result) {
		// Appended last, only in Vocapp mode and when
		// InstallVocappFragment.shouldShowInstallPrompt allows it.
		if (AppEnvironment.isVocappMode() && InstallVocappFragment.shouldShowInstallPrompt()) {
			result.add(new InstallBannerItem());
		}
	}

	/**
	 * These casts fail with ClassCastException if the row has another item class. applyDiff and
	 * onBindViewHolder pick the getter from the row's type first.
	 */
	protected CourseItem getCourseItem(int pos) {
		return (CourseItem) getItems().get(pos);
	}

	protected FolderItem getCourseHeader(int pos) {
		return (FolderItem) getItems().get(pos);
	}

	protected CourseHeaderItem getMoreHeader(int pos) {
		return (CourseHeaderItem) getItems().get(pos);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
		// The position tag and the shared click listener are set on every bind, so a recycled view
		// does not keep an earlier position.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(clickListener);

		// An empty payload list means the superclass does a full bind. Otherwise only the first
		// payload, a Bundle from getChangePayload, is read.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position);
		} else {
			if(getItemViewType(position) == 1) {
				Bundle bundle = (Bundle) payloads.get(0);
				boolean wasExpanded = bundle.getBoolean(WAS_EXPANDED);
				boolean isExpanded = bundle.getBoolean(IS_EXPANDED);
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				FolderItem header = getCourseHeader(position);

				// The plural form follows the course count. For example, 3 courses with 0 from
				// other bases use the short string, while 3 and 2 use the string that also shows
				// the second number.
				if (header.getDiffBaseCount() == 0) {
					headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.profesional_courses_count, header.getCourseCount(), header.getCourseCount()));
				} else {
					headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.profesional_courses_count_with_diff_base, header.getCourseCount(), header.getCourseCount(), header.getDiffBaseCount()));
				}

				// Rotates only when the flag changed: closing runs from 180 to 0 and opening from
				// 0 to 180.
				if (wasExpanded != isExpanded) {
					createRotationAnimator(headerViewHolder.getExpandIcon(), wasExpanded ? 180 : 0, isExpanded ? 180 : 0).start();
				}
			}
			else if (getItemViewType(position) == 2) {
				Bundle bundle = (Bundle) payloads.get(0);
				boolean wasExpanded = bundle.getBoolean(WAS_EXPANDED);
				boolean isExpanded = bundle.getBoolean(IS_EXPANDED);

				if (wasExpanded != isExpanded) {
					MoreHeaderViewHolder moreHeaderViewHolder = (MoreHeaderViewHolder) holder;
					createRotationAnimator(moreHeaderViewHolder.getExpandIcon(), wasExpanded ? 180 : 0, isExpanded ? 180 : 0).start();
				}
			}
		}
	}

	/**
	 * Stores the query and rebuilds. Grouping reads the query on the scheduler thread, not here.
	 */
	public void setSearchQuery(String query) {
		this.searchQuery = query;
		rebuildAsync(null);
	}

	/**
	 * Marks already shown folders as expanded right away, leaves folders missing from ids as they
	 * are, and does not rebuild. The adapter then keeps the given list itself, so later toggles
	 * add to and remove from the caller's list.
	 */
	public void setExpandedCourseIds(List<String> ids) {
		for (ProfessionalItem item : getItems()) {
			if (item instanceof FolderItem) {
				FolderItem header = (FolderItem) item;

				if (ids.contains(header.getId())) {
					header.setExpanded(true);
				}
			}
		}
		synchronized (expandedLock) {
			expandedCourseIds = ids;
		}
	}

	protected void onResetRequested() {

	}

	public class BasicViewHolder extends BaseViewHolder {
		public BasicViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class PromoViewHolder extends BaseViewHolder {
		@BindView(R.id.tvPromoTitle)
		TextView tvPromoTitle;

		public PromoViewHolder(View itemView) {
			super(itemView);

			// The promo text is styled once when the holder is created, not on each bind.
			UiHelper.boldBeforeDash(getContext(), tvPromoTitle, getContext().getString(R.string.my_courses_list_promo));
		}
	}

	public class PromoDiscountViewHolder extends BaseViewHolder {
		@BindView(R.id.countDownView)
		CountDownView countDownView;
		@BindView(R.id.tvPromoTitle)
		TextView tvPromoTitle;
		@BindView(R.id.ivConfetti)
		ImageView ivConfetti;
		@BindView(R.id.mcPromo)
		MaterialCardView mcPromo;

		public PromoDiscountViewHolder(View itemView) {
			super(itemView);

			// The countdown length in milliseconds from now to the promo date. For example, a date
			// one hour ahead gives 3,600,000, and a date already past gives a negative value.
			countDownView.setDuration(RemoteConfigManager.getInstance().getPromoDate().getTime() - (new Date()).getTime());
		}
	}

	protected void bindPlaceholder(BaseViewHolder holder, int position) {

	}

	protected void bindPromo(BaseViewHolder holder, int position) {

	}

	protected void bindCourseHeader(BaseViewHolder holder, int pos) {
		FolderItem header = getCourseHeader(pos);
		String uid = header.getId();
		// The header text is looked up by the folder id in the local database on every bind.
		String code = MilerioApplication.getInstance().getLocalDatabase().getCourseById(uid).getName();
		HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
		headerViewHolder.getLangNameView().setText(code);  //there will be a name of a folder

		if (header.getDiffBaseCount() == 0) {
			headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.profesional_courses_count, header.getCourseCount(), header.getCourseCount()));
		} else {
			headerViewHolder.getCountView().setText(MilerioApplication.getInstance().getResources().getQuantityString(R.plurals.profesional_courses_count_with_diff_base, header.getCourseCount(), header.getCourseCount(), header.getDiffBaseCount()));
		}


		// The arrow is set without animation to 180 when the folder id is in expandedCourseIds and
		// to 0 otherwise. Later changes animate through payloads.
		float rotation = expandedCourseIds.contains(uid) ? 180 : 0;

		headerViewHolder.getExpandIcon().setRotation(rotation);

		// Picasso loads the folder's image URL into the flag view.
		Picasso.get().load(header.getImageUrl()).into(headerViewHolder.getFlagView());
	}

	protected void bindMoreHeader(BaseViewHolder holder, int pos) {
		String id = getMoreHeader(pos).getLanguageCode();
		MoreHeaderViewHolder headerViewHolder = (MoreHeaderViewHolder) holder;
		float rotation = expandedMoreIds.contains(id) ? 180 : 0;
		headerViewHolder.getExpandIcon().setRotation(rotation);
	}

	protected void bindPromoDiscount(BaseViewHolder holder, int position) {
		PromoDiscountViewHolder viewHolder = (PromoDiscountViewHolder) holder;

		viewHolder.mcPromo.setCardElevation(0);
		viewHolder.ivConfetti.setElevation(0);

		String part1 = getContext().getString(R.string.banner_premium_discount_part1);
		String part2 = getContext().getString(R.string.banner_premium_discount_part2);
		// Only part1 is bold. With a 10-character part1 the span covers indices 0 to 9, the space
		// is at 10 and part2 starts at 11.
		int boldLength = part1.length();

		SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", part1, part2));

		ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, boldLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.tvPromoTitle.setText(ssb);
	}



	public class HeaderViewHolder extends BaseViewHolder {
		@BindView(R.id.tvLangName)
		TextView tvLangName;
		@BindView(R.id.tvCoursesCount)
		TextView tvCoursesCount;
		@BindView(R.id.ivExpandable)
		ImageView ivExpandable;
		@BindView(R.id.ivLessonFlag)
		ImageView civLessonFlag;

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}

		public ImageView getFlagView() {
			return civLessonFlag;
		}

		public ImageView getExpandIcon() {
			return ivExpandable;
		}

		public TextView getCountView() {
			return tvCoursesCount;
		}

		public TextView getLangNameView() {
			return tvLangName;
		}
	}

	public class MoreHeaderViewHolder extends BaseViewHolder {
		@BindView(R.id.ivExpandable)
		ImageView ivExpandable;

		public MoreHeaderViewHolder(View itemView) {
			super(itemView);
		}

		public ImageView getExpandIcon() {
			return ivExpandable;
		}
	}

	public class InstallVocappViewHolder extends BaseViewHolder {
		public InstallVocappViewHolder(View itemView) {
			super(itemView);
		}

		@OnClick(R.id.btInstall)
		public void onTvInstallVocappClicked() {
			VocAppInstaller.openVocAppStore(MilerioApplication.getInstance());
		}

		@OnClick(R.id.btHide)
		public void onBtHideClicked() {
			// Saves the hide date and rebuilds, so addInstallBanner runs again with that date
			// stored.
			MilerioApplication.getInstance().getUserSettings().setLastInstallHideDate(new Date());
			rebuildAsync(null);
		}
	}

	/**
	 * Adds the code if it is absent and removes it otherwise, under the lock, then rebuilds.
	 * callback runs once the new rows are applied.
	 */
	public void toggleMoreHeader(String code, Runnable callback) {
		synchronized (expandedLock) {
			if (expandedMoreIds.contains(code)) {
				expandedMoreIds.remove(code);
			} else {
				expandedMoreIds.add(code);
			}
		}

		rebuildAsync(callback);
	}

	/**
	 * The same toggle for expandedCourseIds. In Vocapp mode grouping adds folder ids back, so a
	 * folder cannot be closed there.
	 */
	public void toggleCourseExpanded(String id, Runnable callback) {
		synchronized (expandedLock) {
			if (expandedCourseIds.contains(id)) {
				expandedCourseIds.remove(id);
			} else {
				expandedCourseIds.add(id);
			}
		}

		rebuildAsync(callback);
	}

	public BaseProfessionalCoursesAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		// The item's type is also the view type: 0 for a course, 1 for a folder header and 2 for a
		// language header, matching the casts in applyDiff.
		return getItem(position).getType();
	}

	protected ObjectAnimator createRotationAnimator(View view, float from, float to) {
		// Animates the view's rotation property between the two angles over 300 ms. Callers start
		// it.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
		animator.setDuration(300);
		return animator;
	}

	@Override
	public void setItems(List<ProfessionalItem> items) {
		// Replaces the flat source and rebuilds. The shown rows stay as they are until the diff
		// task finishes.
		this.sourceItems = items;
		rebuildAsync(null);
	}

	protected void rebuildAsync(Runnable callback) {
		// Every rebuild goes through here, and each one builds the full list on the secondary
		// scheduler.
		ServiceLocator.getSecondaryService().scheduleDirect(() -> buildList(callback));
	}
}
