/*
 * Loads one course's detail screen through a chain of requests and drives the view with the
 * results. loadCourse fetches the course, choosing the signed-in or anonymous endpoint. If the
 * course reports no prices or any of folder, premiums or prices is unset, it goes on through
 * loadPremiums, loadPrices and loadCourses, each starting the next from its success callback. The
 * last step hands all four fields to showCourse. Joining, restoring a purchase and unhiding a
 * folder each end in resetCourse, which reloads the course. The presenter registers on the default
 * EventBus when built and unregisters in detach, where it also cancels its stored requests.
 */
package pl.milerio.view.course.professional.detail;

import android.graphics.Color;
import android.os.Bundle;

import app.async.ETagResponseCallback;
import app.async.ResponseCallback;

import china.vocabulary.learning.flashcards.app.R;

import com.google.gson.Gson;

import app.network.ListRequest;

import app.api.FolderApi;
import app.api.PackageApi;
import app.api.PaymentApi;
import app.api.PremiumApi;

import app.helpers.AppEnvironment;
import app.helpers.PromotionHelper;

import java.util.ArrayList;
import java.util.List;

import app.events.BuyCourseEvent;
import app.events.BuyPremiumEvent;
import app.events.FolderChangedEvent;
import app.events.FoldersChangedEvent;
import app.events.PurchaseCompletedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiCall;

import pl.milerio.base.MilerioApplication;
import pl.milerio.connection.exception.MilerioResponseException;
import pl.milerio.connection.model.CourseModel;
import pl.milerio.connection.model.CoursesContainerModel;
import pl.milerio.connection.model.FolderModel;
import pl.milerio.connection.model.ImageSizesModel;
import pl.milerio.connection.model.ImageTypeModel;
import pl.milerio.connection.model.JoinCourseModel;
import pl.milerio.connection.model.ListContainerModel;
import pl.milerio.connection.model.PremiumModel;
import pl.milerio.connection.model.PremiumsModel;
import pl.milerio.connection.model.PriceItemModel;
import pl.milerio.connection.model.PriceModel;
import pl.milerio.connection.model.PricesContainerModel;
import pl.milerio.utils.AnalyticsTracker;
import pl.milerio.utils.UserSettings;
import pl.milerio.view.course.UpdateCourseTask;
import pl.milerio.view.login.PremiumAccountPresenter;

import org.greenrobot.eventbus.EventBus;

import app.base.EmptyCallback;
import app.base.Callback;

import app.mvp.BasePresenter2;

class CourseDetailPresenter extends BasePresenter2 {

	/**
	 * Id of the course this screen shows; used for the course request, for joining and for
	 * restoring the purchase.
	 */
	private final int courseId;

	/**
	 * The four fields below are filled by the load chain or by the setters, and are passed
	 * together to showCourse.
	 */
	private CourseModel course;
	private FolderModel folder;
	private PremiumsModel premiums;
	private List<PriceModel> prices;

	private final CourseDetailView view;
	/**
	 * Kept so detach can cancel the folder update still in flight.
	 */
	private UpdateCourseTask folderDialog;
	private ApiCall<JoinCourseModel> joinRequest;
	private ApiCall<CourseModel> courseRequest;
	private ApiCall<PricesContainerModel> pricesRequest;
	private ListRequest<CoursesContainerModel> coursesRequest;
	private ListRequest<ListContainerModel<PremiumsModel>> premiumsRequest;

	CourseDetailPresenter(CourseDetailView view, int courseId) {
		super();
		Color.parseColor("#6E6E6E");
		this.view = view;
		this.courseId = courseId;

		AnalyticsTracker.trackScreenView("Course Content");
		EventBus.getDefault().register(this);
	}

    /**
     * Instance initializers run before the constructor body, so this is set before any request
     * starts. The createCall methods in loadPrices, loadCourses and loadCourse read it to choose
     * the signed-in or anonymous endpoint when each request is made.
     */
    UserSettings settings = MilerioApplication.getInstance().getUserSettings();

	/**
	 * First step of the load chain, reached only from loadCourse after course was set; on success
	 * it calls loadPrices.
	 */
	private void loadPremiums() {
		final UserSettings settings = MilerioApplication.getInstance().getUserSettings();
		premiumsRequest = MilerioApplication.getInstance().getPremiumRequester().requestList(new ETagResponseCallback<ListContainerModel<PremiumsModel>, PremiumApi>() {
            @Override
            public void onError(Exception ex) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(ex);
                }
            }

            @Override
            public ListRequest<ListContainerModel<PremiumsModel>> createCall(PremiumApi service) {
                return settings.isLoggedIn() ? service.getPremiumsAsync() : service.getPremiumsWithoutAuthAsync();
            }

            @Override
            public void onSuccess(ListContainerModel<PremiumsModel> result, String etag) {
                // Only the first entry of the returned list is kept as the premium offer.
                premiums = result.getItems().get(0);
                loadPrices();
            }

            @Override
            public void onCanceled() {
            }
        }, PremiumApi.class, false);
    }

    /**
     * Second step of the load chain; it needs course to be non-null because it compares each price
     * item against the course.
     */
    private void loadPrices() {
        pricesRequest = MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<PricesContainerModel, PaymentApi>() {
            @Override
            public void onError(Exception ex) {
                view.hideProgress();
                view.showError(ex);
            }

            @Override
            public ApiCall<PricesContainerModel> createCall(PaymentApi service) {
                return settings.isLoggedIn() ? service.getPayuPrices() : service.getPayuPricesWithoutAuth();
            }

            @Override
            public void onSuccess(PricesContainerModel result) {
                // listArray gathers the prices sold for this course itself, while the prices field
                // gathers the premium offers.
                List<PriceModel> listArray = new ArrayList<>();
                prices = new ArrayList<>();

                // Each price item links a product id (getJnId) to a price id. For every item that
                // matches the course or the premium product, the matching entries of getPrices are
                // picked out.
                for (PriceItemModel priceItem : result.getItems()) {
                    if (priceItem.getJnId() == course.getJnId())
                        for (PriceModel price : result.getPrices()) {
                            if (price.getId() == priceItem.getPriceId()) {
                                listArray.add(price);
                            }
                        }

                    if (premiums != null) {
                        // Example: with a promotion allowed, a yearly subscription is dropped and
                        // a monthly one is kept; without one, both are kept. Lifetime offers are
                        // kept in both cases.
                        boolean promotionAllowed = premiums.isPromoEnabled() || PromotionHelper.isAnyOfferActive();

                        if (priceItem.getJnId() == premiums.getJnId()) {
                            for (PriceModel price : result.getPrices()) {
                                if (price.getId() == priceItem.getPriceId()) {
                                    // During a promotion only promo, monthly and lifetime offers are listed
                                    if (promotionAllowed) {
                                        if (price.isPromoSubscription() || (price.isSubscription() && price.getPeriod().equals("month")) || price.isForeverPeriod()) {
                                            prices.add(price);
                                        }
                                    } else {
                                        if (price.isSubscription() || price.isForeverPeriod()) {
                                            prices.add(price);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The course's own prices are stored on the model itself, not in a presenter
                // field.
                course.setPrices(listArray);
                loadCourses();
            }

            @Override
            public void onCanceled() {

            }
        }, PaymentApi.class);

    }

    /**
     * Last step of the load chain: it finds the folder that belongs to this course and then shows
     * everything.
     */
    private void loadCourses() {
        coursesRequest = MilerioApplication.getInstance().getPremiumRequester().requestList(
                new ETagResponseCallback<CoursesContainerModel, FolderApi>() {
                    @Override
                    public void onError(Exception ex) {
                        if (view != null) {
                            view.hideProgress();
                            view.showError(ex);
                        }
                    }

                    @Override
                    public ListRequest<CoursesContainerModel>
                    createCall(FolderApi service) {
                        return settings.isLoggedIn() ? service.getCoursesByType(ImageTypeModel.TYPE_PNG, ImageSizesModel.SIZE_256, "all")
                                : service.getCourses(ImageSizesModel.SIZE_256, "all");
                    }

                    @Override
                    public void onSuccess(CoursesContainerModel result, String etag) {
                        // Every item is checked, so if several match, the last one wins; if none
                        // match, folder keeps its earlier value, which may be null.
                        for (FolderModel modelItem : result.getItems()) {
                            if (modelItem.getCourseId() == course.getId()) {
                                folder = modelItem;
                            }
                        }
                        if (view != null) {
                            view.showCourse(course, folder, premiums, prices);
                            view.hideProgress();
                        }
                    }

                    @Override
                    public void onCanceled() {
                    }
                },
                FolderApi.class, false);
    }

	/**
	 * Only course is cleared; folder, premiums and prices keep their values, so the reload can
	 * show the course straight away when the new course reports prices.
	 */
	private void resetCourse() {
		course = null;
		loadCourse();
	}

	public CourseModel getCourse() {
		return course;
	}

	public FolderModel getFolder() {
		return folder;
	}

    public List<PriceModel> getPrices() {
		return prices;
	}

	public PremiumsModel getPremiums() {
		return premiums;
	}

	/**
	 * Joins the course on the server. purchased and confirmed both true shows the purchase result
	 * and tells folder lists to refresh. purchased true with confirmed false shows nothing extra.
	 * purchased false shows the join prompt. In every case it posts PurchaseCompletedEvent and
	 * reloads the course.
	 */
	public void joinCourse(final boolean purchased, final boolean confirmed) {
		joinRequest = MilerioApplication.getInstance().getPremiumRequester().request(
				new ResponseCallback<JoinCourseModel, PackageApi>() {
					@Override
					public void onError(Exception ex) {

						view.hideProgress();
						view.showError(ex);

					}

					@Override
					public ApiCall<JoinCourseModel> createCall(PackageApi service) {
						return service.joinPackage(courseId);
					}

					@Override
					public void onSuccess(JoinCourseModel result) {
						if (purchased) {
							if (confirmed) {
								view.onCoursePurchased();
								EventBus.getDefault().post(new FoldersChangedEvent());
							}
						} else {
							view.showJoinPrompt();
						}

						EventBus.getDefault().post(new PurchaseCompletedEvent());
						resetCourse();
					}

					@Override
					public void onCanceled() {

					}
				}, PackageApi.class);
	}

	/**
	 * Entry point of the load chain, called from onCreate, resetCourse and the two event handlers.
	 * showMessage starts the wait state, and every outcome callback ends it.
	 */
	public void loadCourse() {
		view.showMessage(R.string.please_wait);

		courseRequest = MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<CourseModel, PackageApi>() {
			@Override
			public void onCanceled() {
				view.hideProgress();
			}

			@Override
			public void onError(Exception ex) {
				view.hideProgress();
				view.showError(ex);
			}

			@Override
			public ApiCall<CourseModel> createCall(PackageApi service) {
				return settings.isLoggedIn() ? service.getPackage(courseId, ImageSizesModel.SIZE_256)
						: service.getPackageWithoutAuth(courseId, ImageSizesModel.SIZE_256);
			}

			@Override
			public void onSuccess(final CourseModel result) {
				course = result;

				if (course == null) {
					view.hideProgress();
					return;
				}

				// On a first load the three fields are null, so the whole chain runs unless the
				// setters filled them beforehand.
				if (!course.hasPrices() || folder == null || premiums == null || prices == null) {
					loadPremiums();
				} else {
					view.showCourse(result, folder, premiums, prices);
					view.hideProgress();
				}

			}
		}, PackageApi.class);
	}

	/**
	 * Starts an update of the folder as not shared; FolderUnhideCallback handles the result.
	 */
	public void editFolder(FolderModel folder) {
        folderDialog = new UpdateCourseTask(new FolderUnhideCallback(folder));
        folderDialog.setFolder(folder);
        folderDialog.setShared(false);
        folderDialog.start();
	}

	private class FolderUnhideCallback implements Callback<Void> {
        private FolderModel folder;

        public FolderUnhideCallback(FolderModel folder) {
            this.folder = folder;
        }

        @Override
        public void onStart() {
            view.showMessage(R.string.please_wait);
        }

        @Override
        public void onError(Exception ex) {
            view.hideProgress();
            view.showError(ex);
        }

        @Override
        public void onSuccess(Void result) {
            // The change is applied locally to the folder passed to editFolder. The event below
            // carries the presenter's own folder field.
            folder.setHidden(false);
            view.hideProgress();
            view.refreshFolderList();

            EventBus.getDefault().post(new FolderChangedEvent(CourseDetailPresenter.this.folder, false));
            EventBus.getDefault().post(new FoldersChangedEvent());

            resetCourse();
        }
    }

	/**
	 * Restores purchases for this course by sending its id to the server as a JSON array, e.g.
	 * course 42 is sent as "[42]".
	 */
	public void restorePurchase() {
		view.showMessage(R.string.please_wait);

		final List<Integer> courseIds = new ArrayList<>();
		courseIds.add(courseId);

		MilerioApplication.getInstance().getPremiumRequester().request(new ResponseCallback<String, PremiumApi>() {
			@Override
			public void onCanceled() {
				view.hideProgress();
			}

			@Override
			public void onError(Exception ex) {
				// Only server-side response errors are shown; any other failure just ends the wait
				// state.
				if (ex instanceof MilerioResponseException) {
					view.showError(ex);
				}

				view.hideProgress();
			}

			@Override
			public ApiCall<String> createCall(PremiumApi service) {
				return service.selectPremiums(new Gson().toJson(courseIds));
			}

			@Override
			public void onSuccess(String result) {
				// After the selection succeeds, the user's premium state is fetched again, stored
				// in the user settings and announced. Then the course is reloaded.
				PremiumAccountPresenter presenter = new PremiumAccountPresenter(new EmptyCallback<PremiumModel>() {
					@Override
					public void onError(Exception ex) {
						if (ex instanceof MilerioResponseException) {
							view.showError(ex);
						}
						view.hideProgress();
					}

					@Override
					public void onSuccess(PremiumModel result) {
						MilerioApplication.getInstance().getUserSettings().setPremium(result);

						EventBus.getDefault().post(new FoldersChangedEvent());
						EventBus.getDefault().post(new PurchaseCompletedEvent());

                        view.hideProgress();

                        resetCourse();
                    }
                });
                presenter.start();
            }
        }, PremiumApi.class);
    }

    /**
     * The setters let a caller fill in data it already has before onCreate runs loadCourse.
     */
    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setFolder(FolderModel folder) {
        this.folder = folder;
    }

    public void setPrices(List<PriceModel> prices) {
        this.prices = prices;
    }

    public void setPremiums(PremiumsModel premiums) {
        this.premiums = premiums;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        loadCourse();
    }

    /**
     * Stops event delivery and cancels every stored request, so no callback reaches the view after
     * it is detached.
     */
    @Override
    public void detach() {
        super.detach();
        EventBus.getDefault().unregister(this);
        if (joinRequest != null) {
            joinRequest.cancel();
        }
        if (folderDialog != null) {
            folderDialog.cancelCall();
        }
        if (courseRequest != null) {
            courseRequest.cancel();
        }
        if (pricesRequest != null) {
            pricesRequest.cancel();
        }
        if (coursesRequest != null) {
            coursesRequest.cancel();
        }
        if (premiumsRequest != null) {
            premiumsRequest.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyCourseMeagapckEvent(BuyCourseEvent event) {
        // Reloads only when the event names the course shown here; with no course loaded yet, the
        // event is ignored.
        if (event.getCourseId() != null && course != null && event.getCourseId() == course.getId()) {
            loadCourse();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyPremium(BuyPremiumEvent event) {
        // Reloads only when the app now reports a premium account.
        if (AppEnvironment.isPremium()) {
            loadCourse();
        }
    }
}
