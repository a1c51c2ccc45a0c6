/*
 * Lists the user's movie downloads in a RecyclerView built on RxDownload missions, and lets the
 * user start, pause, play, delete and rent them again. Each start asks the presenter for the
 * purchased-movie list, which comes back through showPurchasedMovies. saveDownloads turns those
 * movies into DownloadRecords with their own save folders, expiry entries in Hawk and expiry
 * alarms, and sends their ids back through the presenter; startAllDownloads then starts them and
 * reloads the tab tagged "2". The adapter loads every RxDownload mission when it is built, and
 * each row observes its mission's status only while attached, setting its button from the status,
 * the expiry text from ConfigHelper and whether the file exists on disk. The inner adapter and
 * holder share the outer fragment's activity, preferences, dateUtils, textFormatter and
 * dialogHelper.
 */
package com.pelridor.maharintl.downloadmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelridor.maharintl.R;
import com.pelridor.maharintl.preferences.AppPreferences;
import com.pelridor.maharintl.data.local.model.UserInfo;
import com.pelridor.maharintl.model.MptResponse;
import com.pelridor.maharintl.model.SelectableItem;
import com.pelridor.maharintl.features.Player.PlayerActivity;
import com.pelridor.maharintl.features.base.BaseFragment;
import com.pelridor.maharintl.features.details.MovieDetails;
import com.pelridor.maharintl.features.home.HomeActivity;
import com.pelridor.maharintl.features.profile.ProfileFragment;
import com.pelridor.maharintl.injection.component.FragmentInjector;
import com.pelridor.maharintl.utils.AlarmHelper;
import com.pelridor.maharintl.utils.AppState;
import com.pelridor.maharintl.utils.ConfigHelper;
import com.pelridor.maharintl.utils.ConnectionHelper;
import com.pelridor.maharintl.utils.LocalizedText;
import com.pelridor.maharintl.utils.SeekBarCallbacks;
import com.pelridor.maharintl.utils.ToastHelper;
import com.pelridor.maharintl.utils.dialogs.DialogUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;

/**
 * Serves as the view for DownloadListPresenter and as the adapter's progress listener; onProgress
 * receives the number of items left after each removal.
 */
public class DownloadListFragment extends BaseFragment implements DownloadListView, SeekBarCallbacks.OnProgressListener {

    List<Mission> missions = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Assigned by startAllDownloads and dismissed by finishStartAll; it stays null until
     * startAllDownloads has run.
     */
    private com.afollestad.materialdialogs.MaterialDialog progressDialog;
    TextView emptyView;
    /**
     * Root folder "documents/data" under the app's internal files directory, created in initViews;
     * each download saves into a subfolder named by its content id.
     */
    File downloadDir;
    LocalizedText textFormatter;
    DialogUtils dialogHelper;
    AppPreferences preferences;
    String title;
    /**
     * Filled through inject(FragmentInjector); attachPresenter dereferences it in onViewCreated,
     * so injection must happen before the view is created.
     */
    DownloadListPresenter presenter;
    /**
     * Captured in onAttach; most resource, dialog and navigation calls here and in the inner
     * classes go through it.
     */
    FragmentActivity activity;
    /**
     * Reloaded from Hawk on every onStart; element 0 supplies the token and id for both presenter
     * requests.
     */
    ArrayList<UserInfo> users;
    private DownloadListFragment.DownloadAdapter adapter;
    /**
     * Parses expiry dates in saveDownloads and produces each record's expiry text, which the
     * adapter and holders compare with the localized "expired" string.
     */
    ConfigHelper dateUtils;
    /**
     * Schedules one alarm per saved record at its expiry date; deleteItem cancels it by the record
     * id parsed as an int.
     */
    private AlarmHelper downloadStore;
    /**
     * Removes a download's database rows by its tag when deleteItem runs.
     */
    private DownloadDatabaseHelper deleteHelper;
  /**
   * Set to this in initViews and handed to the rent-again dialogs opened from the rows.
   */
  public   Fragment fragment;
    MenuItem deleteMenuItem;
    /**
     * Replaced with a fresh list on each saveDownloads call and iterated by startAllDownloads; it
     * is null before the first saveDownloads.
     */
    ArrayList<DownloadRecord> downloads;
    /**
     * Holds the status subscriptions created by observeProgress so that onDestroy can end them all
     * at once.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for a host that is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Expects the menu to contain delete_menu; findItem returns null otherwise and setVisible
        // would then throw.
        deleteMenuItem = menu.findItem(R.id.delete_menu);
        deleteMenuItem.setVisible(true);
    }


    /**
     * Fetches every mission RxDownload knows and handles the result on the main thread; only an
     * empty result changes the screen.
     */
    private void loadDownloads() {
        zlc.season.rxdownload3.RxDownload.INSTANCE.getAllMission()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMissionsLoaded);

    }

    /**
     * A null list does nothing and zero missions shows the empty message. Otherwise it only logs
     * the count, because the adapter loads its own copy of the missions.
     */
    private void onMissionsLoaded(List<Mission> missions)
            throws Exception {
        if(missions!=null){
            if(missions.size()==0){
                showEmptyState();
            }else{
                timber.log.Timber.d("missionArrayList size  "+missions.size());

            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The presenter is attached before the views are looked up, and enabling the options menu
        // makes onPrepareOptionsMenu show the delete item.
        attachPresenter();
        setHasOptionsMenu(true);
        initViews(view);
    }

    private void initViews(View view) {
        // Creating the folder first means every save path built in saveDownloads has an existing
        // parent; mkdirs also creates missing parents.
        downloadDir = new File(activity.getFilesDir(), "documents/data");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        dateUtils = new ConfigHelper();
        deleteHelper = new DownloadDatabaseHelper(activity);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_result);
        progressBar = view.findViewById(R.id.progress_bar);
        // The static call hides HomeActivity's toolbar icon whatever the host is; only a
        // HomeActivity host is asked to show section 2.
        HomeActivity.hideToolbarIcon();
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).showSection(2);
        }
        // preferences must be set here, before updateTitle reads the language setting on the next
        // line.
        preferences = new AppPreferences(getActivity());
        updateTitle();
        // The result is posted to the main thread, so it arrives after initViews returns; by then
        // textFormatter, which showEmptyState needs, has been assigned.
        loadDownloads();
        textFormatter = new LocalizedText(activity);
        downloadStore = new AlarmHelper(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // SlideInUpAnimator animates insertions and removals such as the ones reported by
        // removeItemAt.
        recyclerView.setItemAnimator(new jp.wasabeef.recyclerview.animators.SlideInUpAnimator());
        dialogHelper = new DialogUtils();
        fragment = this;
    }


    private void updateTitle() {
        // Three cases: Myanmar on a Unicode device uses the string resource unchanged, Myanmar
        // without Unicode converts it with Rabbit.uni2zg, and any other language uses a fixed
        // English title.
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                title = getActivity().getResources().getString(R.string.download_title);

            } else {
                title = me.myatminsoe.mdetect.Rabbit.uni2zg(getActivity().getResources().getString(R.string.download_title));
            }
        } else {
            title = "My Downloads";
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /**
     * Each resume builds a new adapter, which reloads all missions, and hides the list behind the
     * spinner for a fixed 1000 ms before showList reveals it.
     */
    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        adapter = new DownloadListFragment.DownloadAdapter();
        // Must be set before any removal, because removeItemAt and removeExpired call the listener
        // without a null check.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // A Handler created without a looper binds to the calling main thread, so showList runs on
        // the UI thread.
        new Handler().postDelayed(this::showList, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every subscription added by observeProgress and leaves the container
        // usable.
        disposables.clear();
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void inject(FragmentInjector fragmentInjector) {
        // Lets the fragment injector fill presenter and the other injected fields.
        fragmentInjector.inject(this);
    }


    @Override
    protected void attachPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        users = (ArrayList<UserInfo>) com.orhanobut.hawk.Hawk.get("user");
        // AppState.loading blocks a second purchased-movies request. reloadTabFragment clears it
        // again after startAllDownloads.
        if (!AppState.loading) {
            presenter.loadDownloadList("Basic API_CREDENTIALS_PLACEHOLDER", users.get(0).getToken(), users.get(0).getId());

        }
    }

    @Override
    public void showPurchasedMovies(List<MptResponse> movies) {
       dialogHelper.showPurchasedMovies(activity,movies,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // delete_menu opens the expired-items confirmation and home goes back; both still fall
        // through to the superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.delete_menu:
                showDeleteDialog();
                break;
            case android.R.id.home:
                activity.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Disposes the presenter's pending request; saveDownloads calls it just before sending the id
     * list.
     */
    public void cancelDownloadListRequest() {
        presenter.dispose();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // true shows the DialogUtils waiting dialog tagged "download"; false dismisses its
        // progress dialog.
        if (isLoading) {
            dialogHelper.showWaitingDialog(activity, this,"download");
        } else {
            dialogHelper.dismissProgressDialog();
        }
    }

    /**
     * Removes the row through deleteItem first, which stops the mission, deletes the file and
     * cancels the alarm, and then opens MovieDetails; position must match the adapter's current
     * list.
     */
    public void removeAndOpenDetails(int position, DownloadRecord downloadRecord) {
        adapter.deleteItem(position);
        Intent intent = new Intent(activity, MovieDetails.class);
        // MovieDetails receives the content id and the thumbnail path under "id" and "path".
        intent.putExtra("id", downloadRecord.getId());
        intent.putExtra("path", downloadRecord.getImage());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void playDownload(String s, Context context, DownloadRecord download) {
        // Example: savePath ".../documents/data/42" and saveName "movie.mp4" give
        // ".../documents/data/42/movie.mp4".
        String path = download.getSavePath()+"/"+download.getSaveName();
        if(FileUtils.isFileExists(path)){
            Intent player = new Intent(context, PlayerActivity.class);
            // PlayerActivity gets the content id, the folder and the file name as three separate
            // extras.
            player.putExtra("c_id", download.getId());
            player.putExtra("movie_path", download.getSavePath());
            player.putExtra("movie_title", download.getSaveName());
            context.startActivity(player);

        }else {
            // A missing file only shows a toast in the expire colour; nothing else about the row
            // changes.
            new ToastHelper(activity).showToast("Your Videos file not found ",R.color.expire_color);
        }

    }

    /**
     * Builds one DownloadRecord per purchased movie. For each one it stores the expiry in Hawk,
     * starts observing the record's status and schedules an expiry alarm. It then sends the movie
     * ids as one comma-joined string through the presenter and shows the downloading dialog. No
     * start call is made here; startAllDownloads issues those for the downloads list.
     */
    public void saveDownloads(List<MptResponse> downloadList) {
        downloads = new ArrayList<>();
        StringBuilder idBuilder=new StringBuilder();
        int totalSize=downloadList.size();
        for (int i = 0; i < downloadList.size(); i++) {
            // If parsing throws, expDate stays the empty string, and that value is passed on to
            // saveExpireRecord, the record and the alarm.
            String  expDate="";
            try {
                // The server value is read with the "yyyy-MM-dd" pattern in dateUtils.timeZone.
                expDate= dateUtils.parseExpireDate("yyyy-MM-dd",dateUtils.timeZone,downloadList.get(i).getExpireDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
              // One entry per movie is appended to the Hawk expiry list before its record is
              // built.
              saveExpireRecord(expDate,String.valueOf(downloadList.get(i).getContentId()));


            // Arguments in order are the download link, the content id as text, the getTitleMy
            // title, the thumbnail URL and the expiry date.
            DownloadRecord downloadRecord = new DownloadRecord(downloadList.get(i).getDownloadLink(),
                                                    String.valueOf(downloadList.get(i).getContentId()),
                                                    downloadList.get(i).getTitleMy(),
                                                    downloadList.get(i).getThumbnailUrl(), expDate);
            // The note field carries the getTitleEn title.
            downloadRecord.setNote(downloadList.get(i).getTitleEn());
            // Content id 42 gives "<files dir>/documents/data/42", so every movie gets its own
            // folder.
            downloadRecord.setSavePath(downloadDir.getAbsolutePath() + File.separator + String.valueOf(downloadList.get(i).getContentId()));
            // Each record's status subscription is kept until the fragment is destroyed.
            observeProgress(downloadRecord);
            downloads.add(downloadRecord);
            // The alarm fires at expDate for this record.
            downloadStore.scheduleAlarm(expDate, downloadRecord, true);
            //add movie id for server
            if(i!=totalSize-1){
                idBuilder.append(downloadList.get(i).getId()+",");
            }else{
                idBuilder.append(downloadList.get(i).getId());
            }


        }
        // Ends the running list request before the id list request is sent through the same
        // presenter.
        cancelDownloadListRequest();
        // users comes from onStart(), which reads the stored "user" list on start. An empty list makes
        // get(0) throw here and in onStart().
        presenter.deleteFromDownloadList("Basic API_CREDENTIALS_PLACEHOLDER",users.get(0).getToken(),users.get(0).getId(),idBuilder.toString());
            // The downloading dialog receives this fragment.
            dialogHelper.showDownloadingDialog(activity, this);
    }

    @Override
    public void onProgress(int progress) {
        if (progress == 0) {
            showEmptyState();
        }
    }

    private void observeProgress(DownloadRecord downloadRecord) {
        // Opens RxDownload's status stream for the record on the main thread. Statuses go to
        // logStatus and errors to logError, so an error ends the stream without an unhandled-error
        // crash.
        disposables.add(zlc.season.rxdownload3.RxDownload.INSTANCE.create(downloadRecord)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(status -> logStatus(status), e -> logError(e)));

    }


    private static void logStatus(Status status) throws Exception {

    }

    private static void logError(Throwable throwable) throws Exception {

    }

    /**
     * Confirms clearing expired downloads, using the same three-way language choice as
     * updateTitle. Touching outside does not close it, the negative button only dismisses, and the
     * positive button runs onClearConfirmed.
     */
    private void showDeleteDialog() {
        String dialogTitle, dialogMessage, agreeMessage, cancellMessage;
        if (preferences.isMmLanguage()) {
            if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                dialogTitle = activity.getResources().getString(R.string.warning_mm);
                dialogMessage = activity.getResources().getString(R.string.expire_delelte_waring);
                agreeMessage = activity.getResources().getString(R.string.remove_mm);
                cancellMessage = activity.getResources().getString(R.string.cancel);
            } else {
                dialogTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getResources().getString(R.string.warning_mm));
                dialogMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getResources().getString(R.string.expire_delelte_waring));
                agreeMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getResources().getString(R.string.remove_mm));
                cancellMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getResources().getString(R.string.cancel));
            }
        } else {
            dialogTitle = activity.getString(R.string.warining);
            dialogMessage = activity.getString(R.string.delete_expire_movie_eng);
            agreeMessage = activity.getString(R.string.delete_eng);
            cancellMessage = activity.getString(R.string.CANCEL);
        }
        new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).title(dialogTitle)
                .content(dialogMessage)
                .cancelable(true).backgroundColorRes(R.color.cardview_dark_background).titleColorRes(R.color.dialog_title_color)
                .contentColorRes(android.R.color.white).negativeText(cancellMessage).canceledOnTouchOutside(false).onNegative(DownloadListFragment::dismissDialog).positiveText(agreeMessage)
                .onPositive(this::onClearConfirmed).positiveColorRes(android.R.color.white).negativeColorRes(android.R.color.white)
                .show();
    }

    /**
     * Static negative-button handler shared by the fragment's dialogs; it only dismisses.
     */
    private static void dismissDialog(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        materialDialog.dismiss();
    }



    private void onClearConfirmed(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        // Removes every row whose expiry text reads as expired.
        adapter.removeExpired();

    }

    /**
     * Read-modify-write of the Hawk expiry list: loads the stored list, or starts an empty one,
     * appends an entry with the content id and date, and writes the whole list back. Ids are not
     * merged, so saving a movie twice leaves two entries; deleteItem and removeFromSaved drop
     * every entry with that id.
     */
    private void saveExpireRecord(String expDate, String id) {
        List<SelectableItem> saveExpire = new ArrayList<>();
        if (com.orhanobut.hawk.Hawk.contains("asdf1234")) {
            saveExpire = com.orhanobut.hawk.Hawk.get("asdf1234", new ArrayList<>());
        }
        if (expDate != null) {
            saveExpire.add(new SelectableItem(id, expDate, true, true));
        } else {
            // A null date falls back to today in getTodayDate's dd/M/yyyy form, which differs from
            // the yyyy-MM-dd pattern parsed above.
            saveExpire.add(new SelectableItem(id, getTodayDate(), true, true));
        }

        com.orhanobut.hawk.Hawk.put("asdf1234", saveExpire);
    }

    public String getTodayDate() {
        Date currentTime = new Date();
        // In dd/M/yyyy the day is padded to two digits, the month is not, and the year has four
        // digits; the English locale keeps the digits Western and the default time zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy", Locale.ENGLISH);
        String dateInString = sdf.format(currentTime);
        return dateInString;
    }

    /**
     * Holds the missions shown in the list, newest-inserted first, with one DownloadViewHolder per
     * row. Binding, deleting and expiry checks cast each mission to DownloadRecord, so every
     * mission RxDownload returns has to be one.
     */
    class DownloadAdapter extends RecyclerView.Adapter {

        private List<Mission> items = new ArrayList<>();
        /**
         * Receives the new item count from removeItemAt and removeExpired.
         */
        private SeekBarCallbacks.OnProgressListener listener;
        /**
         * Assigned in createHolder, so it stays null until the first row is created; the per-row
         * delete dialog reads it.
         */
        private AppPreferences languageHelper;

        /**
         * The mission list arrives later, on the main thread, so the adapter starts empty and
         * onItemsLoaded fills it.
         */
        @SuppressLint("CheckResult")
        public DownloadAdapter() {
            zlc.season.rxdownload3.RxDownload.INSTANCE.getAllMission()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onItemsLoaded);


        }

        public DownloadListFragment.DownloadViewHolder createHolder(ViewGroup parent, int viewType) {
            // Re-created for each new row from the parent's context.
            languageHelper = new AppPreferences(parent.getContext());
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.downloading_custom_items, parent, false);


            return new DownloadListFragment.DownloadViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        public void bindHolder(DownloadListFragment.DownloadViewHolder holder, int position) {
            DownloadRecord item = (DownloadRecord) items.get(position);
            holder.bind(item);
            String resolvedText =  textFormatter.resolveText(activity.getString(R.string.expire_mm), activity.getString(R.string.expire_video_eng));
            String expTitle= textFormatter.resolveFallbackText(activity.getString(R.string.expire_day_mm), "Expiry : ");
            String wantRemove=dateUtils.getExpiryText(item,holder.itemView.getContext());
              if(wantRemove.equalsIgnoreCase(resolvedText)){
               zlc.season.rxdownload3.RxDownload.INSTANCE.stop(item).subscribe();
              }else{
                  holder.expireView.setText(expTitle + " " + wantRemove);
              }

            // The click opens the per-row confirmation dialog with the position captured at this
            // bind.
            holder.deleteButton.setOnClickListener(v -> onDeleteClick(holder, position, v));
            // item views are not recycled while their download status is observed
            holder.setIsRecyclable(false);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DownloadViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Status updates flow only while a row is on screen: attaching subscribes to the record's
         * stream and detaching disposes it. RecyclerView binds before it attaches, so bind() has
         * already set the holder's download.
         */
        public void attachHolder(DownloadViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.subscribe();
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            attachHolder((DownloadViewHolder) holder);
        }

        public void detachHolder(DownloadViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.unsubscribe();
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachHolder((DownloadViewHolder) holder);
        }

        /**
         * Stores the mission count in Hawk under AppState.tmpdoKey, then inserts each mission at
         * index 0, which reverses RxDownload's order: A, B, C are shown as C, B, A. New missions
         * are added to whatever the list already holds.
         */
        private void onItemsLoaded(List<Mission> items) throws Exception {
            com.orhanobut.hawk.Hawk.put(AppState.tmpdoKey, items.size());
            for (Mission mission : items) {
                this.items.add(0, mission);
                notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setListener(SeekBarCallbacks.OnProgressListener listener) {
            this.listener = listener;
        }

        /**
         * Removes one download completely: stops the mission, deletes it together with its file,
         * clears it from RxDownload, deletes the database rows by tag, removes the list row,
         * cancels the alarm and drops the id from the Hawk expiry list. The record id must parse
         * as an int, or parseInt throws after the row has already been removed.
         */
        public void deleteItem(int position) {
            DownloadRecord downloadRecord = (DownloadRecord) items.get(position);
            zlc.season.rxdownload3.RxDownload.INSTANCE.stop(downloadRecord).subscribe();
            zlc.season.rxdownload3.RxDownload.INSTANCE.delete(downloadRecord, true).subscribe();
            zlc.season.rxdownload3.RxDownload.INSTANCE.clear(downloadRecord).subscribe();
            deleteHelper.deleteByTag(downloadRecord.getTag());
            removeItemAt(position);
            downloadStore.cancelAlarm(Integer.parseInt(downloadRecord.id));
            List<SelectableItem> savedExpire = new ArrayList<>();
            List<SelectableItem> afterClean = new ArrayList<>();

            if (com.orhanobut.hawk.Hawk.contains("asdf1234")) {
                savedExpire = com.orhanobut.hawk.Hawk.get("asdf1234", new ArrayList<>());
            }

            // Keeps only entries whose title differs from the record id, ignoring case; entries
            // with a null title fail the first check and are dropped as well.
            for (SelectableItem item : savedExpire) {
                Log.i("DownloadlistAct.class", " expire content " + item.toString());
                if (item.getTitle() != null) {
                    if (!item.getTitle().equalsIgnoreCase(downloadRecord.getId())) {
                        afterClean.add(item);
                    }
                }
            }
            // Writes the filtered list back, replacing the stored one.
            com.orhanobut.hawk.Hawk.put("asdf1234", afterClean);
        }

        /**
         * Removes the row and reports the remaining count to the listener, which shows the empty
         * view at zero. The range update rebinds the rows from position onward so their captured
         * positions shift: removing index 2 of 5 leaves 4 items and notifies range (2, 4).
         */
        public void removeItemAt(int position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
            notifyItemRangeChanged(position, items.size());
            listener.onProgress(items.size());
        }
        /**
         * Splits the rows by expiry. Records whose expiry text equals the localized "expired"
         * string are deleted with their file, cleared from RxDownload and removed from the Hawk
         * expiry list, and the others stay in order. An empty list does nothing. Afterwards the
         * listener gets the new count and the list is hidden behind the spinner for 1500 ms.
         */
        private void removeExpired() {
            String expire_value = textFormatter.resolveText(activity.getString(R.string.expire_mm), activity.getString(R.string.expire_video_eng));
            // This local list shadows the field; this.items is still the adapter's list.
            List<Mission> items = new ArrayList<>();
            if (this.items.size() > 0) {
                for (Mission item : this.items
                        ) {
                    DownloadRecord countDownload = (DownloadRecord) item;
                    if (dateUtils.getExpiryText(countDownload,activity).equalsIgnoreCase(expire_value)) {
                        zlc.season.rxdownload3.RxDownload.INSTANCE.delete(countDownload, true).subscribe();
                        zlc.season.rxdownload3.RxDownload.INSTANCE.clear(countDownload).subscribe();
                        removeFromSaved(countDownload);
                    } else {
                        items.add(countDownload);
                    }

                }
                // The contents are replaced in place, so the adapter keeps the same list object.
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
                listener.onProgress(this.items.size());
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                new Handler().postDelayed(this::showItems, 1500);
            }
        }

        /**
         * Ends the 1500 ms pause started by removeExpired, using the fragment's progress bar and
         * list.
         */
        private void showItems() {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        /**
         * Applies the same filter as deleteItem: rewrites the Hawk expiry list without the entries
         * whose title equals the record id, ignoring case.
         */
        private void removeFromSaved(DownloadRecord countDownload) {
            List<SelectableItem> savedExpire = new ArrayList<>();
            List<SelectableItem> afterClean = new ArrayList<>();
            if (com.orhanobut.hawk.Hawk.contains("asdf1234")) {
                savedExpire = com.orhanobut.hawk.Hawk.get("asdf1234", new ArrayList<>());
            }
            for (SelectableItem old : savedExpire) {
                if (!old.getTitle().equalsIgnoreCase(countDownload.getId())) {
                    afterClean.add(old);
                }
            }
            com.orhanobut.hawk.Hawk.put("asdf1234", afterClean);
        }

        private void onDeleteClick(DownloadViewHolder holder, int position, View v) {
            showDeleteDialog(holder, position);
        }

        /**
         * Starts from the Myanmar strings. Myanmar on a non-Unicode device converts them with
         * uni2zg, Myanmar on Unicode keeps them, and any other language replaces all four with
         * English resources. The positive button deletes the position captured at bind time.
         */
        private void showDeleteDialog(DownloadViewHolder holder, int position) {
            String dialogTitle, dialogMessage, agreeMessage, cancellMessage;
            dialogTitle = holder.itemView.getResources().getString(R.string.delete_v_title_mm);
            dialogMessage = holder.itemView.getResources().getString(R.string.delete_v_warning_mm);
            agreeMessage = holder.itemView.getResources().getString(R.string.delete_v_warning_sure_mm);
            cancellMessage = holder.itemView.getResources().getString(R.string.delete_v_warning_cancel_mm);
            if (languageHelper.isMmLanguage()) {
                if (!me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    dialogTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(dialogTitle);
                    dialogMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(dialogMessage);
                    agreeMessage = me.myatminsoe.mdetect.Rabbit.uni2zg((agreeMessage));
                    cancellMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(cancellMessage);
                }
            } else {
                dialogTitle = activity.getString(R.string.warining);
                dialogMessage = activity.getString(R.string.delete_wraning);
                agreeMessage = activity.getString(R.string.sure_eng);
                cancellMessage = activity.getString(R.string.CANCEL);
            }
            new com.afollestad.materialdialogs.MaterialDialog.Builder(holder.itemView.getContext()).title(dialogTitle)
                    .content(dialogMessage)
                    .positiveText(agreeMessage)
                    .backgroundColorRes(R.color.cardview_dark_background)
                    .titleColorRes(R.color.dialog_title_color)
                    .contentColorRes(android.R.color.white)
                    .positiveColorRes(android.R.color.white)
                    .negativeColorRes(android.R.color.white)
                    .negativeText(cancellMessage)
                    .onNegative(this::dismissDialog)
                    .onPositive((materialDialog, dialogAction)
                            -> deleteConfirmed(position, materialDialog, dialogAction)).show();
        }

        /**
         * Runs deleteItem for the confirmed row.
         */
        private void deleteConfirmed(int position, com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
            deleteItem(position);
        }

        /**
         * Negative-button handler; it only dismisses.
         */
        private void dismissDialog(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
            materialDialog.dismiss();
        }

    }

    /**
     * One row. bind() attaches it to a DownloadRecord, it receives Status values while attached,
     * and it turns button clicks into start, stop, play or rent-again actions based on the last
     * status and canWatch.
     */
    class DownloadViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView percentView;
        TextView sizeView;
        TextView statusView;
        ImageView iconView;
        ProgressBar progressBar;
        TextView expireView;
        Button actionButton;
        /**
         * Starts true and is set false by updateStatusText when the record has expired or a
         * finished file is missing; nothing here sets it back to true.
         */
        boolean canWatch = true;
        ImageButton deleteButton;
        LocalizedText textFormatter;
        private AlarmHelper storage;


        /**
         * The current status subscription, replaced by subscribe() and ended by unsubscribe().
         */
        private io.reactivex.disposables.Disposable disposable;
        private DownloadRecord download;

        /**
         * The last status received. It is null before the first emission, and then handleAction
         * does nothing because every instanceof check fails.
         */
        private Status status;
        AppPreferences languageHelper;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            languageHelper = new AppPreferences(itemView.getContext());
            textFormatter = new LocalizedText(itemView.getContext());
            actionButton = itemView.findViewById(R.id.action);
            storage = new AlarmHelper(itemView.getContext());
            progressBar = itemView.findViewById(R.id.progress);
            nameView = itemView.findViewById(R.id.name);
            expireView = itemView.findViewById(R.id.expire);
            percentView = itemView.findViewById(R.id.percent);
            sizeView = itemView.findViewById(R.id.size);
            statusView = itemView.findViewById(R.id.status);
            iconView = itemView.findViewById(R.id.icon);
            deleteButton = itemView.findViewById(R.id.delete_video);
            // A tap anywhere on the row opens the movie details, but only while online.
            itemView.setOnClickListener(v -> onItemClick(itemView, v));

        }

        /**
         * Needs download to have been set by bind(); each attach opens a new stream for it.
         */
        public void subscribe() {
            disposable = zlc.season.rxdownload3.RxDownload.INSTANCE.create(download)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onStatus);

        }

        public void unsubscribe() {
            // RxDownload's dispose helper ends the stored subscription.
            zlc.season.rxdownload3.helper.UtilsKt.dispose(disposable);
        }

        public void bind(DownloadRecord item) {
            this.download = item;
            actionButton.setOnClickListener(this::onButtonClick);
            // The name is chosen by language between the record's title and its save name.
            nameView.setText(textFormatter.resolveText(item.getTitle(), item.getSaveName()));
            // Glide loads the thumbnail with a placeholder while loading, sized to 250 pixels.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(item.getImage())
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder).override(250))
                    .into(iconView);
        }

        private void onStatus(Status s)
                throws Exception {
            status = s;
            updateProgress(s);
            updateButton(s);
        }

        private void updateProgress(Status status) {
            // Sizes are longs cast to int: 50,000,000 total and 12,500,000 downloaded give max
            // 50000000 and progress 12500000. Sizes above Integer.MAX_VALUE, about 2.1 GB, wrap
            // around when cast.
            progressBar.setMax((int) status.getTotalSize());
            progressBar.setProgress((int) status.getDownloadSize());
            percentView.setText(status.percent());
            sizeView.setText(status.formatString());

        }

        /**
         * Normal and Suspend show Resume, Failed shows Retry and Succeed shows the watch label,
         * all through updateStatusText so expiry or a missing file can replace the label.
         * Downloading shows Pause and Waiting shows Wait directly; any other status leaves the
         * label empty.
         */
        private void updateButton(Status status) {
            String message = "";
            if (status instanceof Normal) {
                message =
                        updateStatusText(activity.getResources().getString(R.string.resume_mm),
                                activity.getResources().getString(R.string.resume), false);
            } else if (status instanceof zlc.season.rxdownload3.core.Failed) {
                message =
                        updateStatusText(activity.getResources().getString(R.string.retry_mm),
                                activity.getResources().getString(R.string.retry), false);
            } else if (status instanceof zlc.season.rxdownload3.core.Downloading) {
                message = textFormatter.resolveText(activity.getString(R.string.pause_mm), activity.getString(R.string.pause));
            } else if (status instanceof Waiting) {
                message = textFormatter.resolveText(activity.getString(R.string.wait_mm), activity.getString(R.string.wait));
            } else if (status instanceof Suspend) {
                message =
                        updateStatusText(activity.getResources().getString(R.string.resume_mm),
                                activity.getResources().getString(R.string.resume), false);
            } else if (status instanceof Succeed) {
                message =
                        updateStatusText(activity.getResources().getString(R.string.look_mm),
                                activity.getResources().getString(R.string.watch), true);
            }
            actionButton.setText(message);
        }

        @SuppressLint("SetTextI18n")
        private String updateStatusText(String messageM, String messageEng, boolean isComplete) {
            String message;
            String displayValue = dateUtils.getExpiryText(download,itemView.getContext());
            // Three forms count as expired: the Myanmar string, its uni2zg conversion, or the
            // literal "expired movie".
            if (displayValue.equals(activity.getString(R.string.expire_mm)) || displayValue.equals(me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.expire_mm))) || displayValue.equals("expired movie")) {
                message = textFormatter.resolveFallbackText(activity.getString(R.string.rent_agin_mm),
                        activity.getString(R.string.rent_again_eng));
                setExpiredStyle();
                percentView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                canWatch = false;
            } else {
                // finished download whose file is missing on disk
                if (isComplete && !FileUtils.isFileExists(download.getSavePath()+"/"+download.getSaveName())) {
                    canWatch = false;
                    sizeView.setText("0MB");
                    actionButton.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        actionButton.setTextColor(android.support.v4.content.ContextCompat.getColor(itemView.getContext(), R.color.expire_color));
                        sizeView.setTextColor(android.support.v4.content.ContextCompat.getColor(itemView.getContext(), R.color.expire_color));
                    } else {
                        actionButton.setTextColor(itemView.getResources().getColor(R.color.expire_color));
                        sizeView.setTextColor(itemView.getResources().getColor(R.color.expire_color));
                    }
                    message = textFormatter.resolveText(activity.getResources().getString(R.string.no_file_exist), activity.getString(R.string.file_not_found));
                    actionButton.setBackgroundResource(R.drawable.expire_boder);
                } else {
                    message = textFormatter.resolveText(messageM, messageEng);
                }
            }
            // Completed rows hide the progress bar and the status text and show "completed" in the
            // percent view.
            if (isComplete) {
                statusView.setVisibility(View.INVISIBLE);
                statusView.setText("finish");
                progressBar.setVisibility(View.INVISIBLE);
                expireView.setVisibility(View.VISIBLE);
                percentView.setText("completed");
            }

            // The expiry line is rewritten on every status: the bare expired text in red when
            // expired, otherwise "Expiry : " followed by the value.
            String totalExpiryMessage = textFormatter.resolveFallbackText(activity.getString(R.string.expire_day_mm), "Expiry : ");
            String defaultExpireMSG = textFormatter.resolveText(itemView.getContext().getString(R.string.expire_mm), itemView.getContext().getString(R.string.expire_video_eng));

            if (dateUtils.getExpiryText(download,itemView.getContext()).equals(defaultExpireMSG)) {
                setExpiredStyle();
                expireView.setText(dateUtils.getExpiryText(download,itemView.getContext()) );
            } else {
                expireView.setText(totalExpiryMessage + " " + dateUtils.getExpiryText(download,itemView.getContext()));
            }

            return message;
        }

        /**
         * Paints the button text and the expiry text in expire_color and gives the button the
         * expire border; the button colour uses ContextCompat on Lollipop and above and
         * Resources.getColor below that.
         */
        private void setExpiredStyle() {
            Button expire = actionButton;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                expire.setTextColor(android.support.v4.content.ContextCompat.getColor(itemView.getContext(), R.color.expire_color));
            } else {
                expire.setTextColor(itemView.getResources().getColor(R.color.expire_color));
            }
            expireView.setTextColor(itemView.getResources().getColor(R.color.expire_color));
            actionButton.setBackgroundResource(R.drawable.expire_boder);
        }

        private void onButtonClick(View v) {
            handleAction();
        }

        private void handleAction() {
            // Normal, suspended and failed all start the download. Downloading stops it. A completed
            // download either plays or, if playback is blocked, offers renting again.
            if (status instanceof
                    Normal || status instanceof Suspend || status instanceof zlc.season.rxdownload3.core.Failed){
                performAction(true);

            } else if (status instanceof zlc.season.rxdownload3.core.Downloading
                    ) {
                performAction(false);
            } else if (status instanceof Succeed) {
                // canWatch is false after an expiry or a missing file. Only a button that still
                // reads the rent-again label then opens the dialog, so in the missing-file case,
                // with its "file not found" label, a click does nothing.
                if (canWatch) {
                    playDownload("no expire", itemView.getContext(), download);
                } else {
                    String resolvedText =  textFormatter.resolveFallbackText(activity.getString(R.string.rent_agin_mm), activity.getString(R.string.rent_again_eng));
                    if (actionButton.getText().equals(resolvedText)) {
                        dialogHelper.showRentAgainDialog(itemView.getContext(), fragment, getAdapterPosition(), download);
                    }
                }
            }
        }

        /**
         * When the button shows the rent-again label, both start and stop clicks open the
         * rent-again dialog. Otherwise true starts the download, subject to the network checks,
         * and false stops and clears it.
         */
        private void performAction(boolean isStart) {
            String resolvedText = textFormatter.resolveFallbackText(activity.getString(R.string.rent_agin_mm),
                    activity.getString(R.string.rent_again_eng));
            if (!actionButton.getText().equals(resolvedText)) {
                if (isStart) startDownloadIfConnected(); else deleteAndCancel();
            } else {
                dialogHelper.showRentAgainDialog(itemView.getContext(), fragment, getAdapterPosition(), download);
            }
        }

        public void startDownloadIfConnected() {
            if (NetworkUtils.isConnected()) {
                // Wi-Fi-only downloads (setting 1) without Wi-Fi (connection status 0) block the
                // download and offer a link to the profile screen instead.
                if (DownloadListFragment.this.preferences.getWifiOnly() == 1 && ConnectionHelper.getStatus(activity) == 0) {
                    showNetworkError();
                } else {
                    startDownload();
                }
            } else {
                // Without any connection only a short toast appears and no download starts.
                ToastUtils.showShort("No internet connection!");
            }
        }

        /**
         * A single-button dialog in the same three-way language choice; its positive button opens
         * the profile screen.
         */
        private void showNetworkError() {
            String dialogTitle, dialogMessage, agreeMessage;
            if (DownloadListFragment.this.preferences.isMmLanguage()) {
                if (me.myatminsoe.mdetect.MDetect.INSTANCE.isUnicode()) {
                    dialogTitle = activity.getString(R.string.warning_mm);
                    dialogMessage = activity.getString(R.string.network_setting_error_msg);
                    agreeMessage = activity.getString(R.string.do_mm);
                } else {
                    dialogTitle = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.warning_mm));
                    dialogMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.network_setting_error_msg));
                    agreeMessage = me.myatminsoe.mdetect.Rabbit.uni2zg(activity.getString(R.string.do_mm));
                }
            } else {
                dialogTitle = activity.getString(R.string.warining);
                dialogMessage = activity.getString(R.string.network_setting_error_msg_eng);
                agreeMessage = activity.getString(R.string.OK);
            }
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                    .title(dialogTitle)
                    .content(dialogMessage).positiveText(agreeMessage)
                    .backgroundColorRes(R.color.cardview_dark_background)
                    .titleColorRes(R.color.dialog_title_color)
                    .contentColorRes(android.R.color.white)
                    .positiveColorRes(android.R.color.white)
                    .negativeColorRes(android.R.color.white)
                    .onPositive(this::openProfile).show();
        }

        private void startDownload() {
            // Start only; progress comes back through the row's status subscription.
            zlc.season.rxdownload3.RxDownload.INSTANCE.start(download).subscribe();
        }

        private void openProfile(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
            // Adds ProfileFragment on top of container_frame and puts it on the back stack, so
            // Back returns to this list.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.container_frame, new ProfileFragment()).addToBackStack(null).commit();
            materialDialog.dismiss();
        }

        public void openDetails() {
            // On Lollipop and above the thumbnail animates into MovieDetails as a shared element
            // named by the movies string; the cast needs the item view's context to be an
            // Activity.
            String transitionName =  itemView.getContext().getString(R.string.movies);
            Intent details = new Intent(itemView.getContext(), MovieDetails.class);
            details.putExtra("id", download.getId());
            details.putExtra("path", download.getImage());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options= ActivityOptions
                        .makeSceneTransitionAnimation((Activity) itemView.getContext(),iconView, transitionName);
                // start the new activity
                itemView.getContext().startActivity(details, options.toBundle());

            } else {
                // start the new activity
                itemView.getContext().startActivity(details);
            }

        }

        private void deleteAndCancel() {
            // Stops the mission and clears it by tag; the file and the list row remain, unlike
            // deleteItem.
            zlc.season.rxdownload3.RxDownload.INSTANCE.stop(download).subscribe();
            zlc.season.rxdownload3.RxDownload.INSTANCE.clear(download.getTag()).subscribe();
        }

        private void onItemClick(View itemView, View v) {
            // Details need the network; when offline a toast appears instead.
            if (NetworkUtils.isConnected()) {
                openDetails();
            } else {
                new ToastHelper(itemView.getContext()).showToast("No internet connection", R.color.expire_color);
            }
        }
    }

    public void startAllDownloads() {
        // Needs saveDownloads to have filled downloads first. It shows a loading dialog and starts
        // each record.
        progressDialog = dialogHelper.createLoadingDialog(activity,"Please Wait");
        for (DownloadRecord download : downloads) {
            zlc.season.rxdownload3.RxDownload.INSTANCE.start(download).subscribe();
        }
        // After a fixed 400 ms delay the dialog is dismissed and the tab fragment tagged "2" is
        // detached and attached again (so its list reloads), whether or not the downloads have finished starting.
        new Handler().postDelayed(this::finishStartAll, 400);
    }

    /**
     * Runs on the main thread once the 400 ms have passed.
     */
    private void finishStartAll() {
        progressDialog.dismiss();
        reloadTabFragment();
    }

    private void reloadTabFragment() {
        // Clearing the flag lets the next onStart send the purchased-movies request again.
        AppState.loading = false;
        // findFragmentByTag returns null when no fragment carries tag "2".
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(2));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Detaching and attaching in one transaction rebuilds the tab's view, so its
        // onViewCreated, onStart and onResume run again.
        transaction.detach(tab);
        transaction.attach(tab);
        transaction.commit();
    }


    /**
     * Hides the spinner and the list and shows the localized empty message. loadDownloads calls it
     * for an empty result and onProgress calls it for a count of zero.
     */
    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(textFormatter.resolveText(activity.getString(R.string.empty_download_mm), activity.getString(R.string.empty_download_eng)));
    }




}
