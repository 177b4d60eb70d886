/*
 * Runs a wellness-break screen with four tabs: a two-hour countdown for the current request, the
 * activity records, the request list, and a supervisor or employee list chosen by the user's role.
 * Repository and view-model LiveData feed the observers registered in setupAllObservers, which set
 * the shared state that the other methods read: currentWellnessModel, userRole, user,
 * hasSupervisor and the busy indicators. User actions from the menu, the play button and the
 * dialogs write back through the repositories or DtrViewModel, and the observers then redraw the
 * screen. Starting a session stores timeResumed and opens an activity record. Stopping it adds the
 * elapsed time to consumedTime and closes the latest record for that request. The repositories
 * must exist before onCreateView registers observers, and setToolbar must be called before any tab
 * switch changes the title.
 */
package com.evsalix.officemobiledtr.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.adapter.WellnessRecordsAdapter;
import com.evsalix.officemobiledtr.adapter.WellnessRequestAdapter;
import com.evsalix.officemobiledtr.model.EmployeeResponse;
import com.evsalix.officemobiledtr.model.SupervisorModel;
import com.evsalix.officemobiledtr.model.UserModel;
import com.evsalix.officemobiledtr.model.WellnessModel;
import com.evsalix.officemobiledtr.model.WellnessRecordModel;
import com.evsalix.officemobiledtr.repository.WellnessRecordRepository;
import com.evsalix.officemobiledtr.repository.WellnessRepository;
import com.evsalix.officemobiledtr.repository.WellnessVisorRepository;
import com.evsalix.officemobiledtr.utility.SystemUtility;
import com.evsalix.officemobiledtr.utility.WellnessNotificationHelper;
import com.evsalix.officemobiledtr.viewmodel.DtrViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tab indexes used throughout are 0 for the timer, 1 for activity records, 2 for requests and 3
 * for the supervisor or employee list. currentTabIndex decides which content view is shown and
 * which menu items onCreateOptionsMenu makes visible.
 */
public class WellnessFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    // Navigation elements
    private LinearLayout navWellness,navRecords,navRequest,navSupervisor;
    private ImageView iconWellness, iconRecords,iconRequest,iconSupervisor;
    private TextView labelWellness, labelRecords,labelRequest,labelSupervisor;

    // Content areas
    private View wellnessContent, recordsContent,requestContent,supervisorContent;
    private View timerCircleView;

    // Timer elements
    private TextView displayTimer, wellnessTimeOver;

    // Activity label & Stop button
    private TextView wellnessTitle;
    private Button playPauseBtn;

    // Records RecyclerView
    private RecyclerView wellnessRecordsRecyclerView;
    private WellnessRecordsAdapter wellnessRecordsAdapter;

    // Request RecyclerView
    private RecyclerView wellnessRequestRecyclerView;
    private WellnessRequestAdapter wellnessRequestAdapter;
    private LinearLayout emptyRequestContainer;
    private ProgressBar requestLoadingIndicator;

    // Supervisor Layout
    private LinearLayout supervisorEmptyState;
    private View visorLoadingIndicator, supervisorContentList;
    private TextView emptyEmployeeText;

    // Colors
    private int activeColor, inactiveColor;

    //state
    private int wellnessActiveCount=0;
    /**
     * Starts at 0, so the first setActiveTab(0) call from onCreateView skips the
     * content-visibility and toolbar-title changes and leaves the layout's initial state as it is.
     */
    private int currentTabIndex = 0;
    private LinearLayout fetchLoading;
    /**
     * Holds the first element of the pending-and-approved list, or null when that list is empty.
     * The play button, the refresh and upload menu items, and the request form all branch on
     * whether it is null.
     */
    private WellnessModel currentWellnessModel;
    private UserModel user;
    private WellnessRepository repository;
    private WellnessRecordRepository wellnessRecordRepository;
    /**
     * Equals 1000 × 3600 × 2 = 7,200,000 ms, which is two hours. Every remaining-time, overtime
     * and progress-ring calculation measures against this budget.
     */
    private final int maxWellness = (1000*3600*2);
    /**
     * At most one timer ticks at a time: startTimer cancels the previous one before assigning a
     * new one, and onPause, the stop flow and handleNoRequest cancel it as well.
     */
    private CountDownTimer countDownTimer;
    private DtrViewModel dtrViewModel;

    // Confetti Animation
    private LottieAnimationView animationView;

    //User role
    private String userRole;
    private WellnessVisorRepository visorRepo;
    /**
     * Set by the supervisor-list observer. A REGUSER can open the request form only while this is
     * true; HEAD users skip the check.
     */
    private boolean hasSupervisor;


    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1022;
    private static final String TAG = "WellnessTimer";
    /**
     * -1 means nothing is waiting. A positive value is the remaining break time, kept when
     * notification or exact-alarm permission was missing, so onResume and
     * onRequestPermissionsResult can retry scheduleNotif with it.
     */
    private long pendingNotificationTime = -1;  // Remaining time waiting for permission

    private Toolbar toolbar;
    /**
     * Has to be called before the user switches tabs, because setActiveTab sets the toolbar title
     * whenever the tab index changes. manageSuperVisor also passes this toolbar to the fragment it
     * opens.
     */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }


    private String mParam1;
    private String mParam2;

    /**
     * True only between onPause and the next onResume. This lets onResume recalculate a running
     * timer after a real pause, rather than on the first resume after creation.
     */
    private boolean appOutOnScreen = false;
    /**
     * Stops the non-cancelable automatic-time dialog from stacking up when the fragment resumes
     * repeatedly while the setting is still off.
     */
    private boolean isTimerAlertDialogOpen = false;


    public WellnessFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the argument bundle; onCreate reads them back.
     */
    public static WellnessFragment newInstance(String param1, String param2) {
        WellnessFragment fragment = new WellnessFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks would not run. The menu is rebuilt after each
        // tab change so that onCreateOptionsMenu can show the items for currentTabIndex.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The view model is scoped to this fragment. All three repositories are built here, in
        // onCreate, so that they exist before onCreateView attaches observers to their LiveData.
        dtrViewModel = ViewModelProviders.of(this).get(DtrViewModel.class);
        repository = new WellnessRepository(getContext());
        wellnessRecordRepository = new WellnessRecordRepository(getContext());
        visorRepo = new WellnessVisorRepository(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wellness, container, false);

        // The order matters: views are found first, then the adapters are created, because
        // setupAllObservers sets long-click listeners on both adapters, and setupNavigation and
        // setActiveTab use the colors and views set up before them.
        initializeViews(view);
        initializeRecyclerView(view);
        initializeColors();
        setupNavigation();
        setupAllObservers();

        setActiveTab(0);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Each tab shows its own set of items. Tab 0 shows only refresh. Tab 1 shows upload and
        // delete. Tab 2 shows add and request upload. Tab 3 shows employee refresh for HEAD, and
        // delete plus manage for other roles.
        inflater.inflate(R.menu.wellness_menu, menu);

        MenuItem uploadItem = menu.findItem(R.id.wellness_upload);
        MenuItem refreshItem = menu.findItem(R.id.wellness_refresh);

        MenuItem wellnessAdd = menu.findItem(R.id.wellness_add);
        MenuItem wellnessDelete = menu.findItem(R.id.wellness_delete);

        MenuItem requestUpload = menu.findItem(R.id.request_upload);
        MenuItem supervisorDelete = menu.findItem(R.id.supervisor_delete);
        MenuItem supervisorManage = menu.findItem(R.id.supervisor_manage);

        MenuItem visorRefresh = menu.findItem(R.id.employee_refresh);

        // Each branch sets the visibility of every item it handles, so a rebuilt menu carries no
        // leftover visibility from the previous tab. The null checks tolerate a menu resource
        // without some ids.
        if (currentTabIndex == 0) {
            if (refreshItem != null) refreshItem.setVisible(true);
            if (uploadItem != null) uploadItem.setVisible(false);
            if (wellnessAdd != null) wellnessAdd.setVisible(false);
            if (wellnessDelete != null) wellnessDelete.setVisible(false);
            if (requestUpload != null) requestUpload.setVisible(false);
            if (supervisorDelete != null) supervisorDelete.setVisible(false);
            if (supervisorManage != null) supervisorManage.setVisible(false);
            if (visorRefresh != null) visorRefresh.setVisible(false);

        } else if (currentTabIndex == 1) { // Records tab

            if (refreshItem != null) refreshItem.setVisible(false);
            if (uploadItem != null) uploadItem.setVisible(true);
            if (wellnessAdd != null) wellnessAdd.setVisible(false);
            if (wellnessDelete != null) wellnessDelete.setVisible(true);
            if (requestUpload != null) requestUpload.setVisible(false);
            if (supervisorDelete != null) supervisorDelete.setVisible(false);
            if (supervisorManage != null) supervisorManage.setVisible(false);
            if (visorRefresh != null) visorRefresh.setVisible(false);

        } else if (currentTabIndex == 2) { // Request tab

            if (refreshItem != null) refreshItem.setVisible(false);
            if (uploadItem != null) uploadItem.setVisible(false);
            if (wellnessAdd != null) wellnessAdd.setVisible(true);
            if (wellnessDelete != null) wellnessDelete.setVisible(false);
            if (requestUpload != null) requestUpload.setVisible(true);
            if (supervisorDelete != null) supervisorDelete.setVisible(false);
            if (supervisorManage != null) supervisorManage.setVisible(false);
            if (visorRefresh != null) visorRefresh.setVisible(false);

        } else if (currentTabIndex == 3) { // Supervisor tab

            if (refreshItem != null) refreshItem.setVisible(false);
            if (uploadItem != null) uploadItem.setVisible(false);
            if (wellnessAdd != null) wellnessAdd.setVisible(false);
            if (wellnessDelete != null) wellnessDelete.setVisible(false);

            if (requestUpload != null) requestUpload.setVisible(false);
            // While userRole is still null, the three supervisor-related items keep the visibility
            // given by the inflated menu resource.
            if (userRole!=null){
                if (userRole.equals("HEAD")){
                    if (visorRefresh != null) visorRefresh.setVisible(true);
                    if (supervisorDelete != null) supervisorDelete.setVisible(false);
                    if (supervisorManage != null) supervisorManage.setVisible(false);
                }else {
                    if (supervisorDelete != null) supervisorDelete.setVisible(true);
                    if (supervisorManage != null) supervisorManage.setVisible(true);
                    if (visorRefresh != null) visorRefresh.setVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The supervisor loading indicator doubles as a busy flag, so taps while it is visible are
        // ignored. The retrieve-message observer in headUserObserver hides it again. This relies
        // on user having been delivered by the current-user observer.
        if (item.getItemId() == R.id.employee_refresh) {
            if (visorLoadingIndicator.getVisibility() == View.GONE) {
                supervisorEmptyState.setVisibility(View.GONE);
                visorLoadingIndicator.setVisibility(View.VISIBLE);
                visorRepo.getEmployeeList(user.id);
            }
            return true;
        } else if (item.getItemId() == R.id.supervisor_manage) {
            // Replaces this fragment in the dashboard container with the supervisor search screen,
            // without auto-loading.
            manageSuperVisor(false);
            return true;
        } else if (item.getItemId() == R.id.supervisor_delete) {
            // Same busy check as the refresh item. The delete-message observer on visorRepo hides
            // the indicator and shows the result.
            if (visorLoadingIndicator.getVisibility() == View.GONE) {
                new AlertDialog.Builder(getContext())
                        .setTitle("Delete Supervisors")
                        .setMessage("Are you sure to delete supervisors ?")
                        .setPositiveButton("Delete", (dialog, which) -> {
                            visorLoadingIndicator.setVisibility(View.VISIBLE);
                            visorRepo.deleteSupervisors(user.id);
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
            return true;
        } else if (item.getItemId() == R.id.request_upload) {
            // Sends requests that were saved while offline by createNewWellnessRecord. Only the
            // first record in the returned list goes out per tap, so several offline requests need
            // several taps.
            repository.getUnuploadedWellness(new WellnessRepository.RepositoryCallback<List<WellnessModel>>() {
                @Override
                public void onSuccess(List<WellnessModel> records) {
                    if (records == null || records.isEmpty()) {
                        Toast.makeText(requireContext(), "Nothing to upload", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (SystemUtility.isConnectedToInternet(requireContext())) {
                        // Both indicators act as busy flags while a request is in flight. The
                        // wellness-message observer hides both when the repository reports a
                        // result, which allows the next send.
                        if (fetchLoading.getVisibility() == View.GONE && requestLoadingIndicator.getVisibility() == View.GONE) {
                            fetchLoading.setVisibility(View.VISIBLE);
                            requestLoadingIndicator.setVisibility(View.VISIBLE);
                            WellnessModel model = records.get(0);
                            dtrViewModel.requestWellness(model, user.id, repository, userRole);
                        } else {
                            Toast.makeText(getContext(), "Please wait, processing your request...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(requireContext(), "Not connected to internet", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(requireContext(), "Error loading saved data", Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        else if (item.getItemId() == R.id.wellness_delete){
            // Removes every record already marked uploaded. Records that have not been uploaded
            // are kept, and the long-press delete rule matches this.
            new AlertDialog.Builder(getContext())
                    .setTitle("Delete Record")
                    .setMessage("Are you sure delete uploaded record ?")
                    .setPositiveButton("Delete", (dialog, which) -> {
                        wellnessRecordRepository.deleteAllUploadedRecords();
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
            return true;
        }
        else if (item.getItemId() == R.id.wellness_add){
            showRequestForm();
            return true;
        }
        else if(item.getItemId() == R.id.wellness_refresh){
            // The checks run in a fixed order: a request must exist, automatic time must be on,
            // the schedule must not be in a past week, and the request must not already be
            // approved. Only after that does the uploaded flag decide between a status check and
            // an "upload it" prompt.
            if (currentWellnessModel ==null){
                Toast.makeText(requireContext(), "Please request first", Toast.LENGTH_SHORT).show();
            }else {

                if(!SystemUtility.isTimeAutomatic(requireContext())){
                    Toast.makeText(requireContext(),"Please enable automatic timezone in your settings to continue" ,Toast.LENGTH_SHORT).show();
                }
                else if(!isScheduledThisWeek(currentWellnessModel.scheduledDate)) {
                    // isScheduledThisWeek is false only for an earlier week or an unparsable date.
                    // handledPassedRequest either warns about a running session or marks the
                    // request consumed or expired.
                    handledPassedRequest();
                }
                else if(currentWellnessModel.requestStatus.equals("APPROVED")){
                    Toast.makeText(requireContext(), "Wellness request is already approved", Toast.LENGTH_SHORT).show();
                }

                else if (currentWellnessModel.wellnessUploaded){
                    // Only REGUSER users trigger a status check. For any other role, an uploaded,
                    // unapproved request falls through to the final return with no action.
                    // fetchLoading prevents overlapping checks.
                    if(userRole != null && userRole.equals("REGUSER")){
                        if(fetchLoading.getVisibility() == View.GONE){
                            fetchLoading.setVisibility(View.VISIBLE);
                            dtrViewModel.checkReqStat(currentWellnessModel,repository);
                        }else {
                            Toast.makeText(getContext(), "Please wait, processing your request...", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                }else {
                    Toast.makeText(requireContext(), "You need to upload it", Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        else if (item.getItemId() == R.id.wellness_upload){
            // With no current request the records are uploaded directly. A running session first
            // has to be stopped, because stopping is what closes the open activity record with its
            // stop time and remarks.
            if (currentWellnessModel == null){
                processLogs();
            }else {
                if (currentWellnessModel.wellnessStatus.equals("START")){
                    new AlertDialog.Builder(requireContext())
                            .setTitle("Wellness Active")
                            .setMessage("Wellness session is currently active. Stop the current session to upload records.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Sends the user to the timer tab, where the Stop button is.
                                    setActiveTab(0);
                                }
                            })
                            .show();
                }else {
                    processLogs();
                }
            }
            return true;
        }



        return super.onOptionsItemSelected(item);
    }

    private void processLogs(){
        // Posts the result back to the UI thread before it touches views or shows a Toast. An
        // empty or null list only shows "Nothing to upload".
        wellnessRecordRepository.getNotUploadedRecords(new WellnessRecordRepository.RepositoryCallback<List<WellnessRecordModel>>() {
            @Override
            public void onSuccess(List<WellnessRecordModel> records) {
                requireActivity().runOnUiThread(() -> {
                    if (records != null && !records.isEmpty()) {
                        handleWellnessUpload(records);
                    } else {
                        Toast.makeText(requireContext(), "Nothing to upload", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Every view reference must be found here before any observer or listener can use it. The
     * loading indicators found here also serve as busy flags elsewhere.
     */
    private void initializeViews(View view) {
        // Supervisor Elements
        navSupervisor = view.findViewById(R.id.nav_supervisor);
        iconSupervisor = view.findViewById(R.id.icon_supervisor);
        labelSupervisor = view.findViewById(R.id.label_supervisor);
        supervisorContent = view.findViewById(R.id.supervisor_content);
        supervisorContentList = view.findViewById(R.id.supervisor_scroll_view);
        supervisorEmptyState = view.findViewById(R.id.supervisor_empty_state_layout);
        visorLoadingIndicator = view.findViewById(R.id.supervisor_loading_indicator);


        // Navigation
        navWellness = view.findViewById(R.id.nav_wellness);
        navRecords = view.findViewById(R.id.nav_records);
        iconWellness = view.findViewById(R.id.icon_wellness);
        labelWellness = view.findViewById(R.id.label_wellness);
        iconRecords = view.findViewById(R.id.icon_records);
        labelRecords = view.findViewById(R.id.label_records);

        // Timer elements
        displayTimer = view.findViewById(R.id.timer_display);
        playPauseBtn = view.findViewById(R.id.play_pause_button);
        wellnessTitle = view.findViewById(R.id.wellness_activity_label);
        wellnessTimeOver = view.findViewById(R.id.wellness_time_over);

        wellnessContent = view.findViewById(R.id.wellness_content);
        recordsContent = view.findViewById(R.id.records_content);
        timerCircleView = view.findViewById(R.id.timer_circle_view);
        fetchLoading = view.findViewById(R.id.fetch_loading_container);

        // Request elements
        navRequest = view.findViewById(R.id.nav_request);
        iconRequest = view.findViewById(R.id.icon_request);
        labelRequest = view.findViewById(R.id.label_request);
        requestContent = view.findViewById(R.id.request_content);
        emptyRequestContainer = view.findViewById(R.id.request_empty_state_layout);

        requestLoadingIndicator = view.findViewById(R.id.request_loading_indicator);

        emptyEmployeeText = view.findViewById(R.id.supervisor_empty_state_text);
        // Confetti
        animationView = view.findViewById(R.id.floating_confetti_animation);
        // Has to run after animationView is found, because it changes that view's layout params.
        setupConfettiAnimation();
    }

    private void setupConfettiAnimation()
    {
        // Pulls the confetti up by one eighth of the screen height; on a 2400 px tall screen the
        // top margin becomes -300. The cast requires the animation view's parent to be a
        // FrameLayout.
        int screen = getResources().getDisplayMetrics().heightPixels;
        int offset = -screen/8;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        params.topMargin = offset;
        animationView.setLayoutParams(params);
    }

    /**
     * Each list gets its own LinearLayoutManager, because a layout manager cannot be shared
     * between two RecyclerViews.
     */
    private void initializeRecyclerView(View view) {
        // Records RecyclerView
        wellnessRecordsRecyclerView = view.findViewById(R.id.wellness_records_recycler_view);
        wellnessRecordsAdapter = new WellnessRecordsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        wellnessRecordsRecyclerView.setLayoutManager(linearLayoutManager);
        wellnessRecordsRecyclerView.setAdapter(wellnessRecordsAdapter);

        // Request RecyclerView
        wellnessRequestRecyclerView = view.findViewById(R.id.request_recycler_view);
        wellnessRequestAdapter = new WellnessRequestAdapter();
        LinearLayoutManager requestLayoutManager = new LinearLayoutManager(requireContext());
        wellnessRequestRecyclerView.setLayoutManager(requestLayoutManager);
        wellnessRequestRecyclerView.setAdapter(wellnessRequestAdapter);

    }

    /**
     * Every LiveData here is observed with the view lifecycle owner, so the observers are removed
     * when the view is destroyed and registered again on the next onCreateView.
     */
    private void setupAllObservers(){
        repository.getAllWellnessData().observe(getViewLifecycleOwner(), new Observer<List<WellnessModel>>() {
            @Override
            public void onChanged(List<WellnessModel> wellnessModelList) {
                if (wellnessRequestAdapter != null) {
                    if (!wellnessModelList.isEmpty()){
                        // Sorts newest first by comparing the second id with the first. The sort
                        // works in place on the list the LiveData delivered.
                        Collections.sort(wellnessModelList, new Comparator<WellnessModel>() {
                            @Override
                            public int compare(WellnessModel w1, WellnessModel w2) {
                                return Integer.compare(w2.id, w1.id); // w2 first = descending order
                            }
                        });
                    }
                    wellnessRequestAdapter.setRequests(wellnessModelList);
                    if (wellnessModelList.isEmpty()) {
                        wellnessRequestRecyclerView.setVisibility(View.GONE);
                        emptyRequestContainer.setVisibility(View.VISIBLE);
                    } else {
                        wellnessRequestRecyclerView.setVisibility(View.VISIBLE);
                        emptyRequestContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The list size is kept for checkWellnessAvail, which refuses a new request when two are
        // active. Only the first element becomes the current request that the timer screen works
        // on.
        repository.getPendingAndApprovedWellnessData().observe(getViewLifecycleOwner(),(list)->{
            if(list != null && !list.isEmpty()){
                wellnessActiveCount = list.size();
                currentWellnessModel = list.get(0);
                handleHasRequest();
            }else {
                handleNoRequest();
            }
        });
        // Any non-empty message means a request operation finished, so all three busy and loading
        // indicators are cleared before the result is shown.
        repository.getWellnessMessage().observe(getViewLifecycleOwner(),(message)->{
            if(message != null && !message.isEmpty()){
                fetchLoading.setVisibility(View.GONE);
                requestLoadingIndicator.setVisibility(View.GONE);
                hideLoadingState();
                Snackbar.make(getView(),message,Snackbar.LENGTH_SHORT).show();
                // Confetti depends on this exact text. Any other wording from the repository only
                // shows the Snackbar.
                if (message.equals("Approved! Enjoy your wellness break.")){
                    showConfetti();
                }
            }
        });

        // A null or empty record list switches the Records tab to its empty state; otherwise the
        // adapter gets the list.
        wellnessRecordRepository.getAllObservable().observe(getViewLifecycleOwner(), (list)-> {
                if (list != null && !list.isEmpty()) {
                    updateUIWithRecords(list);
                } else {
                    handleNoRecordsFound();
                }
        });

        wellnessRecordRepository.getDeleteMessage().observe(getViewLifecycleOwner(),(message)->{
            if (message != null && !message.isEmpty()){
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        wellnessRequestAdapter.setOnItemLongClickListener(new WellnessRequestAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(WellnessModel request, int position) {
                // A request is protected only when all three hold: it was uploaded, it has been
                // started at least once (timeResumed stays non-zero after a stop), and it is
                // approved. Every other request can be deleted after confirmation.
                if (request.wellnessUploaded && request.timeResumed != 0 && request.requestStatus.equals("APPROVED")){
                    Toast.makeText(requireContext(), "Unable to delete selected request", Toast.LENGTH_SHORT).show();
                }else {
                    showDeleteConfirmationDialog(request);
                }
                return true;
            }
        });

        wellnessRecordsAdapter.setOnItemLongClickListener(new WellnessRecordsAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(WellnessRecordModel record, int position) {
                // Only records already uploaded can be deleted, so activity that has not been sent
                // cannot be lost.
                if (record.uploaded) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("Delete Record")
                            .setMessage("Are you sure you want to delete this record?")
                            .setPositiveButton("Delete", (dialog, which) -> {
                                wellnessRecordRepository.deleteById(record.id);
                            })
                            .setNegativeButton("Cancel", null)
                            .show();

                }else {
                    Toast.makeText(requireContext(), "You need to upload it first.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dtrViewModel.getCurrentUser().observe(getViewLifecycleOwner(), new Observer<UserModel>() {
            @Override
            public void onChanged(UserModel userModel) {
                // A null emission keeps the previous user. Code that reads user.id, such as
                // refreshing employees, creating requests or opening the supervisor search,
                // depends on this observer having delivered a user first.
                if (userModel != null) {
                    WellnessFragment.this.user = userModel;
                }
            }
        });

        //Search Supervisor setup

        visorRepo.getDeleteMessage().observe(getViewLifecycleOwner(),(message)->{
            if (message != null && !message.isEmpty()){
                visorLoadingIndicator.setVisibility(View.GONE);
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
            }
        });


        visorRepo.getIsSupervisor().observe(getViewLifecycleOwner(),(value)->{
            // With no role known, the supervisor search opens with auto-load on. HEAD and REGUSER
            // each attach their own list observer. Any other value changes nothing.
            if (value == null) {
                manageSuperVisor(true);
            } else if (value.equals("HEAD")){
                userRole = "HEAD";
                headUserObserver();
            } else if (value.equals("REGUSER")){
                userRole = "REGUSER";
                userVisorDisplay();
            }
        });



    }

    /**
     * Shows the employees reporting to a HEAD user in the shared list container. An empty or null
     * list switches to the empty state with a prompt to refresh.
     */
    private void headUserObserver(){
        // Setup employee list
        visorRepo.getEmployeeList().observe(getViewLifecycleOwner(),(list)->{
            if (list != null && !list.isEmpty()) {
                // Show the container with employee list
                supervisorContentList.setVisibility(View.VISIBLE);
                supervisorEmptyState.setVisibility(View.GONE);

                // Create and add employee items to the container
                populateEmployeeList(list);
            } else {
                supervisorContentList.setVisibility(View.GONE);
                emptyEmployeeText.setText("No data available. Try refreshing...");
                supervisorEmptyState.setVisibility(View.VISIBLE);
            }
        });

        visorRepo.getRetrieveMessage().observe(getViewLifecycleOwner(),(message)->{
            if (message != null) {
                visorLoadingIndicator.setVisibility(View.GONE);
                // The success message is not shown; any other retrieval message is shown as a
                // Snackbar. Either way the loading indicator is hidden.
                if (!message.equals("Employees are successfully retrieved.")){
                    Snackbar.make(getView(),message,Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Shows a regular user's supervisors and sets hasSupervisor, which showRequestForm checks.
     */
    private void userVisorDisplay(){
        // setup supervisor display
        visorRepo.getSupervisorList().observe(getViewLifecycleOwner(),(list)->{
            if (list != null && !list.isEmpty()) {
                hasSupervisor = true;
                // Show the container with supervisor list
                supervisorContentList.setVisibility(View.VISIBLE);
                supervisorEmptyState.setVisibility(View.GONE);

                // Create and add supervisor items to the container
                populateSupervisorList(list);
            } else {
                hasSupervisor = false;
                emptyEmployeeText.setText("You have no supervisor added");
                supervisorContentList.setVisibility(View.GONE);
                supervisorEmptyState.setVisibility(View.VISIBLE);
                // With no supervisor, this replaces the whole fragment with the supervisor search,
                // so the user has to add one before continuing.
                manageSuperVisor(false);
            }
        });
    }

    private void populateSupervisorList(List<SupervisorModel> list) {
        // The supervisor and employee lists share this container. removeAllViews keeps repeated
        // LiveData emissions from adding duplicate rows.
        LinearLayout supervisorList = getView().findViewById(R.id.supervisor_list_container);

        // Clear existing items
        supervisorList.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        for (SupervisorModel supervisor : list) {
            // Inflate supervisor list item layout
            View employeeItem = inflater.inflate(R.layout.item_supervisor_saved, supervisorList, false);

            // Set supervisor data
            TextView nameText = employeeItem.findViewById(R.id.supervisor_name);
            TextView idText = employeeItem.findViewById(R.id.supervisor_id);

            nameText.setText(supervisor.supervisorName);
            idText.setText("ID: " + supervisor.supervisorId);

            // Add to container
            supervisorList.addView(employeeItem);
        }
    }

    private void populateEmployeeList(List<EmployeeResponse.Employee> employees) {
        LinearLayout supervisorList = getView().findViewById(R.id.supervisor_list_container);

        // Clear existing items
        supervisorList.removeAllViews();

        LayoutInflater inflater = getLayoutInflater();
        for (EmployeeResponse.Employee employee : employees) {
            // Inflate employee list item layout
            View employeeItem = inflater.inflate(R.layout.item_supervisor_saved, supervisorList, false);

            // Set employee data
            TextView nameText = employeeItem.findViewById(R.id.supervisor_name);
            TextView idText = employeeItem.findViewById(R.id.supervisor_id);

            nameText.setText(employee.getEmployee_name());
            idText.setText("ID: " + employee.getUserid());

            // Add to container
            supervisorList.addView(employeeItem);
        }
    }


    private void handleHasRequest(){
        // Parses the stored date as dd/MM/yyyy and shows it in long form; if parsing fails, the
        // raw string is shown.
        String date = formatDateToReadable(currentWellnessModel.scheduledDate);
        String label = currentWellnessModel.wellnessType + " - " +date;
        wellnessTitle.setText(label);
        // An earlier request's overtime is cleared; the branches below show this one's again.
        wellnessTimeOver.setText("");
        wellnessTimeOver.setVisibility(View.GONE);

        // PENDING is checked first, so a pending request shows a zeroed, disabled-looking timer
        // whatever its wellnessStatus is.
        if (currentWellnessModel.requestStatus.equals("PENDING")){
            playPauseBtn.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.disabled_button_drawable_wellness));
            playPauseBtn.setText("Pending");
            updateTimerDisplay(0);
            updateTimerCircle(0, maxWellness);
        }else if ("START".equals(currentWellnessModel.wellnessStatus)){
            playPauseBtn.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.stop_button_drawable_wellness));
            playPauseBtn.setText("Stop");
            // A running session is recalculated from timestamps rather than resumed from a saved
            // tick count, so time that passed while the screen was gone is included.
            calculateTimer();

        }
        else {
            playPauseBtn.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.modern_button_drawable_wellness));
            playPauseBtn.setText("Start");
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Example: consumedTime 7,800,000 ms is 600,000 ms over the budget, which shows
            // "Exceeded: 00:10:00".
            if (currentWellnessModel.consumedTime>maxWellness){
                displayOverTime(currentWellnessModel.consumedTime-maxWellness);
            }
            long remainingTime = maxWellness - currentWellnessModel.consumedTime;
            // The countdown text and ring are drawn here only when some time is left.
            if (remainingTime > 0){
                updateTimerDisplay(remainingTime);
                updateTimerCircle(remainingTime, maxWellness);
            }

        }

        // Runs after the UI is set up, so a request from an earlier week is first drawn and then
        // handed to handledPassedRequest.
        if(!isScheduledThisWeek(currentWellnessModel.scheduledDate)) {
           handledPassedRequest();
        }

    }

    private void calculateTimer(){
        long currentTimeMillis = System.currentTimeMillis();
        // Example: consumedTime 1,800,000 ms (30 min) and a resume 2,700,000 ms ago give a total
        // of 4,500,000 ms. That leaves 2,700,000 ms, so the timer restarts at 00:45:00.
        long realTimeMillis = (currentTimeMillis - currentWellnessModel.timeResumed);
        long totalTimeMillis = realTimeMillis + currentWellnessModel.consumedTime;
        long remainingTime = maxWellness - totalTimeMillis;
        if (remainingTime>0){
            startTimer(remainingTime);
        }else{
            // Example: 1h50m already consumed plus 20 minutes since the resume is 7,800,000 ms,
            // which is 600,000 ms over, so "Exceeded: 00:10:00" is shown and the display is set to
            // zero.
            long timeOver = totalTimeMillis-maxWellness;
            if (timeOver>0){
                displayOverTime(timeOver);
            }
            updateTimerDisplay(0);
            updateTimerCircle(0, maxWellness);
        }
    }

    /**
     * A running session only gets a warning dialog and keeps its status. A stopped one is closed
     * off and saved.
     */
    private void handledPassedRequest(){
        if (currentWellnessModel.wellnessStatus.equals("START")){
            new AlertDialog.Builder(requireContext())
                    .setTitle("Wellness activity status")
                    .setMessage("Your recent wellness schedule has passed and you need to stop the current session.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else {
            // timeResumed is set on the first start and is not cleared on stop, so any request
            // started at least once becomes CONSUMED, and one that was never started becomes
            // EXPIRED.
            currentWellnessModel.requestStatus = currentWellnessModel.timeResumed>0?"CONSUMED":"EXPIRED";
            repository.saveWellnessData(currentWellnessModel);
            Toast.makeText(requireContext(), "Request consumed or expired", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleNoRequest(){
        // Stops any ticking timer and resets the screen to the no-request state. Setting
        // currentWellnessModel to null makes the play button open the request form.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        wellnessTitle.setText("Begin your wellness routine");
        playPauseBtn.setBackground(ContextCompat.getDrawable(requireContext(),R.drawable.disabled_button_drawable_wellness));
        playPauseBtn.setText("Request");
        updateTimerDisplay(0);
        updateTimerCircle(0,maxWellness);
        currentWellnessModel = null;
        wellnessTimeOver.setText("");
        wellnessTimeOver.setVisibility(View.GONE);
    }

    private void updateTimerDisplay(long millisRemaining) {
        // Example: 5,025,000 ms gives 1 hour, (1,425,000 / 60,000) = 23 minutes and (45,000 /
        // 1,000) = 45 seconds, shown as 01:23:45.
        long hours = millisRemaining / 3600000;
        long min = (millisRemaining % 3600000) / 60000;
        long sec = (millisRemaining % 60000) / 1000;

        String timeText = String.format("%02d:%02d:%02d", hours, min, sec);
        displayTimer.setText(timeText);
    }

    /**
     * Uses the same hour/minute/second split as updateTimerDisplay, but writes to the overtime
     * label with a prefix and makes that label visible.
     */
    private void displayOverTime(long millisRemaining){
        long hours = millisRemaining / 3600000;
        long min = (millisRemaining % 3600000) / 60000;
        long sec = (millisRemaining % 60000) / 1000;
        String timeText = String.format("%02d:%02d:%02d", hours, min, sec);
        wellnessTimeOver.setText("Exceeded: "+timeText);
        wellnessTimeOver.setVisibility(View.VISIBLE);
    }

    /**
     * Drawable levels run from 0 to 10000. Example: 1,800,000 ms left of 7,200,000 gives 1,800,000
     * × 10000 / 7,200,000 = 2500, which fills a quarter of the ring.
     */
    private void updateTimerCircle(long millisRemaining, long totalMillis) {
        try {
            // Cast background to LayerDrawable
            LayerDrawable layerDrawable = (LayerDrawable) timerCircleView.getBackground();


            // Calculate progress percentage as a value between 0 and 10000
            int level = (int) ((millisRemaining * 10000L) / totalMillis);

            // Set level on the progress layer (index 1)
            if (layerDrawable.getNumberOfLayers() > 1) {
                // Only the second layer shows progress. If the background is not a LayerDrawable,
                // the cast throws and the empty catch leaves the ring as it was.
                layerDrawable.getDrawable(1).setLevel(level);
            }


        } catch (Exception e) {
        }
    }

    private void setupNavigation() {
        navWellness.setOnClickListener(v -> setActiveTab(0));
        navRecords.setOnClickListener(v -> setActiveTab(1));
        navRequest.setOnClickListener(v->setActiveTab(2));
        navSupervisor.setOnClickListener(v->{
            // The supervisor tab needs a role first, because its content and title depend on
            // whether the user is HEAD or REGUSER.
            if (userRole == null){
                Toast.makeText(requireContext(), "Setting user role is required", Toast.LENGTH_SHORT).show();
            }else{
                // A HEAD user entering the tab from another tab triggers an employee reload,
                // unless one is already running. Tapping the tab again while on it does not
                // reload.
                if (userRole.equals("HEAD") && currentTabIndex!=3){
                    if (visorLoadingIndicator.getVisibility() == View.GONE){
                        supervisorEmptyState.setVisibility(View.GONE);
                        visorLoadingIndicator.setVisibility(View.VISIBLE);
                        visorRepo.getEmployeeList(user.id);
                    }
                }
                setActiveTab(3);
            }
        });

        playPauseBtn.setOnClickListener(v -> {

            // With no current request the button opens the request form. Otherwise the checks
            // below must pass before the session is started or stopped.
            if (currentWellnessModel != null) {

                // The session is timed with System.currentTimeMillis, so starting and stopping are
                // refused while the device clock is set by hand.
                if (!SystemUtility.isTimeAutomatic(requireContext())) {
                    // Automatic time is disabled, show a toast message
                    Toast.makeText(requireContext(), "Please enable automatic timezone in your settings to continue", Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentWellnessModel.requestStatus.equals("PENDING")) {
                    Toast.makeText(requireContext(), "Unable to continue, request currently pending.", Toast.LENGTH_SHORT).show();
                    return;
                } else if(checkIfPastOrFuture(currentWellnessModel.scheduledDate).equals("FUTURE")) {
                    Toast.makeText(requireContext(), "Cannot use wellness - "+currentWellnessModel.scheduledDate, Toast.LENGTH_SHORT).show();
                    return;
                }


                String runStatus = currentWellnessModel.wellnessStatus;

                // Works on a field-by-field copy, so currentWellnessModel is not changed directly.
                // The repository save is what updates it, through the pending-and-approved
                // observer.
                WellnessModel updatedWellness = new WellnessModel();
                updatedWellness.id = currentWellnessModel.id;
                updatedWellness.wellnessId = currentWellnessModel.wellnessId;
                updatedWellness.scheduledDate = currentWellnessModel.scheduledDate;
                updatedWellness.wellnessType = currentWellnessModel.wellnessType;
                updatedWellness.requestStatus = currentWellnessModel.requestStatus;
                updatedWellness.consumedTime = currentWellnessModel.consumedTime;
                updatedWellness.timeResumed = currentWellnessModel.timeResumed;
                updatedWellness.wellnessUploaded = currentWellnessModel.wellnessUploaded;
                updatedWellness.wellnessStatus = currentWellnessModel.wellnessStatus;



                // runStatus was read before any change. START goes to the stop dialog, and
                // anything else starts or resumes the session.
                if ("START".equals(runStatus)) {
                    confirmStopDialog(updatedWellness);
                } else {
                    long start = System.currentTimeMillis();
                    // Example: with 1,800,000 ms already consumed, 7,200,000 − 1,800,000 =
                    // 5,400,000 ms remain, and the countdown starts at 01:30:00.
                    long remainingTime = maxWellness - updatedWellness.consumedTime;

                    // Once the two-hour budget is fully used, a session cannot be restarted and
                    // nothing is saved.
                    if (remainingTime > 0) {
                        updatedWellness.wellnessStatus = "START";
                        updatedWellness.timeResumed = start;
                        repository.saveWellnessData(updatedWellness);
                        // Opens an activity record with timeStop 0. updateWellnessRecord later
                        // closes the most recent one for this request id.
                        insertActivityRecord(updatedWellness.id, start, updatedWellness.wellnessId);
                        startTimer(remainingTime);

                        // Schedule a notification shortly before the break ends
                        scheduleNotif(remainingTime);
                    } else {
                        Toast.makeText(requireContext(), "You have no time remaining", Toast.LENGTH_SHORT).show();
                    }
                }

            }else {
                showRequestForm();
            }
        });
    }

    private void initializeColors()
    {
        // Used for the active and inactive tint of the tab icons and labels in resetAllTabs and
        // setTabActive.
        activeColor = ContextCompat.getColor(requireContext(), android.R.color.holo_blue_bright);
        inactiveColor = ContextCompat.getColor(requireContext(), android.R.color.darker_gray);
    }

    private void setActiveTab(int tabIndex){
        // Dims every tab first, so exactly one tab is highlighted after the switch.
        resetAllTabs();

        switch (tabIndex){
            case 0:
                setTabActive(iconWellness,labelWellness,"Wellness");
                // Content visibility and the title change only when the index really changes, so
                // tapping the current tab again only replays the icon pulse.
                if(currentTabIndex != tabIndex){
                    wellnessContent.setVisibility(View.VISIBLE);
                    recordsContent.setVisibility(View.GONE);
                    requestContent.setVisibility(View.GONE);
                    supervisorContent.setVisibility(View.GONE);
                    toolbar.setTitle("Wellness");
                }
                currentTabIndex = 0;
                break;
            case 1:
                setTabActive(iconRecords,labelRecords,"Activity");
                if(currentTabIndex != tabIndex){
                    wellnessContent.setVisibility(View.GONE);
                    recordsContent.setVisibility(View.VISIBLE);
                    requestContent.setVisibility(View.GONE);
                    supervisorContent.setVisibility(View.GONE);
                    toolbar.setTitle("Activity Logs");
                }
                currentTabIndex = 1;
                break;
            case 2:
                setTabActive(iconRequest,labelRequest,"Requests");
                if(currentTabIndex != tabIndex){
                    wellnessContent.setVisibility(View.GONE);
                    recordsContent.setVisibility(View.GONE);
                    requestContent.setVisibility(View.VISIBLE);
                    supervisorContent.setVisibility(View.GONE);
                    toolbar.setTitle("Request Lists");
                }
                currentTabIndex = 2;
                break;
                
            case 3:
                setTabActive(iconSupervisor,labelSupervisor,"Supervisor");
                if(currentTabIndex != tabIndex){
                    wellnessContent.setVisibility(View.GONE);
                    recordsContent.setVisibility(View.GONE);
                    requestContent.setVisibility(View.GONE);
                    supervisorContent.setVisibility(View.VISIBLE);
                    // The title is set only once the role is known; HEAD users see an employee
                    // list and other roles see their supervisors.
                    if (userRole!=null){
                        toolbar.setTitle(userRole.equals("HEAD")?"Employee":"Supervisor");
                    }

                }
                currentTabIndex = 3;
                break;
        }

        // Runs after currentTabIndex is updated, so the rebuilt menu shows the items for the new
        // tab.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }


    private void showRequestForm(){
        // The checks run in order: the role must be known, no request may be in flight, and a
        // non-HEAD user must have a supervisor. Only then is the request-availability check run.
        if (userRole == null){
            Toast.makeText(getContext(), "User identification not verified.", Toast.LENGTH_SHORT).show();
        } else if (requestLoadingIndicator.getVisibility() == View.VISIBLE) {
            Toast.makeText(getContext(), "Please wait, processing your request...", Toast.LENGTH_SHORT).show();
        } else if (userRole.equals("HEAD")){
            checkWellnessAvail();
        }else {
            if(!hasSupervisor){
                Toast.makeText(getContext(), "You have no assigned supervisor.", Toast.LENGTH_SHORT).show();
            }else{
                checkWellnessAvail();
            }
        }

    }

    private void checkWellnessAvail(){
        if(currentWellnessModel == null){
            displayDialog();
        }else {
            // Blocks a new request when two are already active, or when the current one is still
            // pending. Otherwise one approved request may be followed by a second.
            if (wellnessActiveCount == 2 || currentWellnessModel.requestStatus.equals("PENDING")){
                Toast.makeText(getContext(), "You have active requests that need to be completed. Please finish them before submitting a new request.", Toast.LENGTH_LONG).show();
            }else {
                displayDialog();
            }
        }
    }

    private void displayDialog() {
        // Builds the request form: an activity spinner with a placeholder, a tappable date field,
        // and Cancel and Create buttons.
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_wellness_form);
// Set dialog width with margins
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // Add margins by customizing the layout parameters
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Add horizontal margin as a fraction of the screen width
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int marginInPixels = (int) (24 * displayMetrics.density); // 24dp margin
            // horizontalMargin is a fraction of the screen width. Example: a density of 2.0 and a
            // width of 1080 px give 48 / 1080 ≈ 0.044 on each side.
            layoutParams.horizontalMargin = (float) marginInPixels / displayMetrics.widthPixels;

            window.setAttributes(layoutParams);
        }

        // Find views in the dialog
        Spinner activitySpinner = dialog.findViewById(R.id.spinner_activity);
        LinearLayout dateLayout = dialog.findViewById(R.id.layout_date);
        TextView dateText = dialog.findViewById(R.id.text_date);
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        Button createButton = dialog.findViewById(R.id.btn_create);

        // Setup spinner adapter
        setupActivitySpinner(activitySpinner);

        // Setup date picker - make both date layout and date text clickable
        View.OnClickListener datePickerListener = v -> showDatePicker(dateText,dialog);
        // The listener is set on both the row and the text, so a tap on either opens the picker,
        // which writes the chosen date back into dateText.
        dateLayout.setOnClickListener(datePickerListener);
        dateText.setOnClickListener(datePickerListener);

        // Setup button listeners
        cancelButton.setOnClickListener(v -> dialog.dismiss());

        createButton.setOnClickListener(v -> {
            // The spinner starts on its placeholder, so the text read here is "Select Activity"
            // until the user picks an entry, and validateForm rejects that text.
            String selectedActivity = activitySpinner.getSelectedItem().toString();
            String selectedDate = dateText.getText().toString();

            if (validateForm(selectedActivity, selectedDate)) {
                createNewWellnessRecord(selectedActivity, selectedDate);
                // The dialog stays open when validation fails, so the user can correct the input.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setupActivitySpinner(Spinner spinner) {
        // The first entry is a placeholder that validateForm matches by its exact text, so the two
        // strings must stay the same.
        String[] activities = {
                "Select Activity",
                "Zumba",
                "Meditation",
                "Weight Training",
                "Stretching",
                "Nap",
                "Reading",
                "Others"
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(),
                android.R.layout.simple_spinner_item, activities) {
            @Override
            public boolean isEnabled(int position) {
                // Disable the first item ("Select Activity")
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The platform spinner layouts give back a TextView, which the cast depends on.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;

                // Make first item appear gray/disabled
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Only Tuesday to Friday can be picked. The earliest date is now when there is no current
     * request, or the Tuesday of the week after the current request's date.
     */
    private void showDatePicker(TextView dateText, Dialog parentDialog) {
        try {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    requireContext(),
                    (view, year, month, dayOfMonth) -> {
                        // Check if selected date is Tuesday to Friday (only for API < 26)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(year, month, dayOfMonth);
                            int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);

                            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this rejects
                            // Sunday, Monday and Saturday.
                            if (dayOfWeek < Calendar.TUESDAY || dayOfWeek > Calendar.FRIDAY) {
                                Toast.makeText(getContext(), "Please select Tuesday to Friday only", Toast.LENGTH_SHORT).show();
                                // Below API 26 the check happens only on confirm, so the picker
                                // opens again at the next allowed date instead of accepting the
                                // bad one.
                                showDatePickerWithDate(dateText, parentDialog, findNextValidDate(selectedCalendar));
                                return;
                            }
                        }

                        // Set selected date and reset text color
                        String formattedDate = String.format(Locale.getDefault(), "%02d/%02d/%d",
                                dayOfMonth, month + 1, year);
                        // Months from the picker are zero-based, hence month + 1. The dd/MM/yyyy
                        // result matches the pattern that every date parser in this fragment uses.
                        dateText.setText(formattedDate);
                        if (getContext() != null) {
                            dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            );

            // Only add DateChangedListener for API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and later the date-changed listener moves the selection to the next
                // allowed date as the user scrolls, so the confirm callback only ever sees a valid
                // day.
                datePickerDialog.getDatePicker().setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.set(year, monthOfYear, dayOfMonth);
                        int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);

                        // If selected day is not Tuesday-Friday, prevent selection
                        if (dayOfWeek < Calendar.TUESDAY || dayOfWeek > Calendar.FRIDAY) {
                            // Find the next valid date
                            Calendar nextValidDate = findNextValidDate(selectedCalendar);
                            view.updateDate(nextValidDate.get(Calendar.YEAR),
                                    nextValidDate.get(Calendar.MONTH),
                                    nextValidDate.get(Calendar.DAY_OF_MONTH));
                            Toast.makeText(getContext(), "You can only select Tuesday to Friday", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            // Set min date based on wellnessModel
            if (currentWellnessModel == null) {
                // With no current request, past dates cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date scheduledDate = sdf.parse(currentWellnessModel.scheduledDate);

                    if (scheduledDate != null) {
                        // Set min date to one week after scheduled date
                        Calendar minCalendar = Calendar.getInstance();
                        minCalendar.setTime(scheduledDate);

                        // Add one week
                        minCalendar.add(Calendar.WEEK_OF_YEAR, 1);

                        // Set to Tuesday (first valid day of week)
                        minCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

                        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                    } else {
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    }
                } catch (ParseException e) {
                    Log.e("DatePicker", "Error parsing scheduled date: " + e.getMessage());
                    // If the stored date cannot be parsed, the minimum falls back to now, the same
                    // as having no request.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                }
            }

            datePickerDialog.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error opening date picker", Toast.LENGTH_SHORT).show();
        }
    }

    // Helper method to show date picker with a specific initial date
    private void showDatePickerWithDate(TextView dateText, Dialog parentDialog, Calendar initialDate) {
        // Reopened after an invalid confirm on older APIs. It starts at the suggested date and
        // checks the day again on confirm at every API level, calling itself until a weekday is
        // chosen.
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    requireContext(),
                    (view, year, month, dayOfMonth) -> {
                        // Check if selected date is Tuesday to Friday
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.set(year, month, dayOfMonth);
                        int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);

                        if (dayOfWeek < Calendar.TUESDAY || dayOfWeek > Calendar.FRIDAY) {
                            Toast.makeText(getContext(), "Please select Tuesday to Friday only", Toast.LENGTH_SHORT).show();
                            showDatePickerWithDate(dateText, parentDialog, findNextValidDate(selectedCalendar));
                            return;
                        }

                        // Set selected date and reset text color
                        String formattedDate = String.format(Locale.getDefault(), "%02d/%02d/%d",
                                dayOfMonth, month + 1, year);
                        dateText.setText(formattedDate);
                        if (getContext() != null) {
                            dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
                        }
                    },
                    initialDate.get(Calendar.YEAR),
                    initialDate.get(Calendar.MONTH),
                    initialDate.get(Calendar.DAY_OF_MONTH)
            );

            // Set min date based on wellnessModel
            if (currentWellnessModel == null) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            } else {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date scheduledDate = sdf.parse(currentWellnessModel.scheduledDate);

                    if (scheduledDate != null) {
                        // Set min date to one week after scheduled date
                        Calendar minCalendar = Calendar.getInstance();
                        minCalendar.setTime(scheduledDate);

                        // Add one week
                        minCalendar.add(Calendar.WEEK_OF_YEAR, 1);

                        // Set to Tuesday (first valid day of week)
                        minCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);

                        datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
                    } else {
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    }
                } catch (ParseException e) {
                    Log.e("DatePicker", "Error parsing scheduled date: " + e.getMessage());
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                }
            }

            datePickerDialog.show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error opening date picker", Toast.LENGTH_SHORT).show();
        }
    }

    // Helper method to find the next valid date (Tuesday to Friday)
    private Calendar findNextValidDate(Calendar selectedDate) {
        // Works on a clone, so the caller's calendar is not moved. Saturday needs three steps,
        // Sunday two and Monday one, so the loop ends within three days.
        Calendar validDate = (Calendar) selectedDate.clone();

        // Keep adding days until we find a valid day (Tuesday to Friday)
        while (true) {
            int dayOfWeek = validDate.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek >= Calendar.TUESDAY && dayOfWeek <= Calendar.FRIDAY) {
                break;
            }
            validDate.add(Calendar.DATE, 1);
        }

        return validDate;
    }

    private boolean validateForm(String activity, String date) {
        // Both checks compare against placeholder text: the first spinner entry and the date
        // field's initial text.
        if (activity.equals("Select Activity")) {
            Toast.makeText(getContext(), "Please select an activity", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (date.equals("Select Date")) {
            Toast.makeText(getContext(), "Please select a date", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void createNewWellnessRecord(String activity, String date) {
        // A request is already in flight while fetchLoading is visible, so no second one is built.
        if(fetchLoading.getVisibility() == View.VISIBLE){
            Toast.makeText(requireContext(), "Request was sent", Toast.LENGTH_SHORT).show();
        }else {
            // Create a new wellness record with the provided data
            WellnessModel newWellness = new WellnessModel();

            // The id joins the creation time in milliseconds and the user id with a hyphen, and
            // later serves as uniqueCode on the activity records.
            newWellness.wellnessId = System.currentTimeMillis()+"-"+user.id;
            newWellness.scheduledDate = date;
            newWellness.timeResumed = 0;
            newWellness.wellnessStatus = "STOP";
            newWellness.wellnessType = activity;
            newWellness.consumedTime = 0;
            newWellness.wellnessUploaded = false;
            // New requests start stopped, not uploaded and PENDING, with no time consumed.
            // handleHasRequest shows them with a disabled Start until approval.
            newWellness.requestStatus = "PENDING";

            // Online, the view model sends the request and reports back through the wellness
            // message. Offline, the request is only stored locally, and the request-upload menu
            // item sends it later.
            if (SystemUtility.isConnectedToInternet(requireContext())){
                fetchLoading.setVisibility(View.VISIBLE);
                requestLoadingIndicator.setVisibility(View.VISIBLE);
                dtrViewModel.requestWellness(newWellness,user.id,repository,userRole);
            }else {
                repository.insertWellnessData(newWellness);
                Toast.makeText(requireContext(), "No internet connection. Request saved offline.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Each tab goes back to half alpha, a gray tint and a hidden, empty label. setTabActive then
     * restores one of them.
     */
    private void resetAllTabs() {
        // Reset Wellness tab
        iconWellness.setAlpha(0.5f);
        iconWellness.setColorFilter(inactiveColor);
        labelWellness.setVisibility(View.GONE);
        labelWellness.setText("");
        labelWellness.setTextColor(inactiveColor);

        // Reset Records tab
        iconRecords.setAlpha(0.5f);
        iconRecords.setColorFilter(inactiveColor);
        labelRecords.setVisibility(View.GONE);
        labelRecords.setText("");
        labelRecords.setTextColor(inactiveColor);

        // Reset Request tab
        iconRequest.setAlpha(0.5f);
        iconRequest.setColorFilter(inactiveColor);
        labelRequest.setVisibility(View.GONE);
        labelRequest.setText("");
        labelRequest.setTextColor(inactiveColor);

        // Reset Supervisor tab
        iconSupervisor.setAlpha(0.5f);
        iconSupervisor.setColorFilter(inactiveColor);
        labelSupervisor.setVisibility(View.GONE);
        labelSupervisor.setText("");
        labelSupervisor.setTextColor(inactiveColor);
    }

    private void setTabActive(ImageView icon, TextView label, String text)
    {
        icon.setAlpha(1.0f);
        icon.setColorFilter(activeColor);
        label.setText(text);
        label.setTextColor(activeColor);
        label.setVisibility(View.VISIBLE);

        // Pulses the icon to 110% and back, 150 ms each way, so a tab switch gets visible
        // feedback.
        icon.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150)
                .withEndAction(() -> icon.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start()).start();
        if (getActivity() != null) {
            // Causes the menu to be rebuilt from currentTabIndex.
            getActivity().invalidateOptionsMenu();
        }
    }


    /**
     * Called by the records observer with a non-empty list. It hides the spinner started by
     * handleWellnessUpload, so a finished upload clears its loading view.
     */
    private void updateUIWithRecords(List<WellnessRecordModel> records) {
        // Hide loading state
        hideLoadingState();

        if (wellnessRecordsAdapter != null) {
            wellnessRecordsAdapter.setRecords(records);
        }

        if (wellnessRecordsRecyclerView != null)
        {
            wellnessRecordsRecyclerView.setVisibility(View.VISIBLE);
        }

        // Hide empty state if it exists
        View emptyState = getView().findViewById(R.id.empty_state_layout);
        // The empty-state view is looked up on each call and may be absent from the layout, hence
        // the null check.
        if (emptyState != null) {
            emptyState.setVisibility(View.GONE);
        }
    }

    private void handleNoRecordsFound() {
        // Hide loading state
        hideLoadingState();

        // Hide RecyclerView
        if (wellnessRecordsRecyclerView != null) {
            wellnessRecordsRecyclerView.setVisibility(View.GONE);
        }

        // Show empty state if it exists
        View emptyState = getView().findViewById(R.id.empty_state_layout);
        if (emptyState != null) {
            emptyState.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingState() {
        // Shared by the record observers and the wellness-message observer to hide the upload
        // spinner that handleWellnessUpload shows.
        View loadingView = getView().findViewById(R.id.loading_progress);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void startTimer(long totalTimeInMillis) {

        // Does nothing without a current request. Otherwise it replaces any running timer, so two
        // countdowns never write to the display at once.
        if(currentWellnessModel!= null){
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Ticks once a second. Each tick repeats the updateTimerDisplay split and sets the
            // ring against the full two-hour budget, not against the starting value.
            countDownTimer = new CountDownTimer(totalTimeInMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    long hours = millisUntilFinished / 3600000;
                    long min = (millisUntilFinished % 3600000) / 60000;
                    long sec = (millisUntilFinished % 60000) / 1000;

                    String timeText = String.format("%02d:%02d:%02d", hours, min, sec);
                    displayTimer.setText(timeText);

                    updateTimerCircle(millisUntilFinished, maxWellness);
                }

                public void onFinish() {
                    // Only the ring is zeroed; the text keeps the last tick's value and no status
                    // is saved, so the session stays START until the user stops it.
                    updateTimerCircle(0, maxWellness);
                }
            }.start();
        }
    }

    private void insertActivityRecord(int id,long timeStart,String unique_code) {
        WellnessRecordModel record = new WellnessRecordModel();
        // wellnessId here is the request's local integer id, which getLastStarted queries by.
        // uniqueCode carries the request's string id.
        record.wellnessId = id;
        record.timeStart = timeStart;
        // timeStop 0 marks the record as open. updateWellnessRecord fills in the stop time, the
        // duration and the remarks.
        record.timeStop = 0;
        record.timeConsumed = 0;
        record.uploaded = false;
        record.uniqueCode = unique_code;
        record.wellnessRemarks = "No remarks";

        wellnessRecordRepository.insert(record);
    }

    /**
     * Turns a dd/MM/yyyy date into the full month name, a two-digit day and the year. Any parse
     * failure gives back the input unchanged.
     */
    public String formatDateToReadable(String dateString) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

            Date date = inputFormat.parse(dateString);
            return outputFormat.format(date);
        } catch (Exception e) {
            return dateString;
        }
    }


    private void showDeleteConfirmationDialog(WellnessModel request) {
        new AlertDialog.Builder(requireContext())
                .setTitle("Delete Request")
                .setMessage("Are you sure you want to delete this wellness request?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by local id. The request list observer then redraws the list
                        // without the row.
                        repository.deleteWellnessById(request.id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }


    /**
     * Stopping needs a written reflection. Cancel or a back press leaves the session running.
     */
    private void confirmStopDialog(WellnessModel updatedWellness){

        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.wellness_upload_dialog);
        dialog.setCancelable(true);

        // Initialize views
        EditText etRemarks = dialog.findViewById(R.id.et_remarks);

        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnContinue = dialog.findViewById(R.id.btn_continue);

        // Set click listeners
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnContinue.setOnClickListener(v -> {
            String remarks = etRemarks.getText().toString().trim();

            // The input is trimmed first, so whitespace alone counts as empty and keeps the dialog
            // open.
            if (remarks.isEmpty()) {
                Toast.makeText(requireContext(), "Reflection required to stop", Toast.LENGTH_SHORT).show();
            } else {
                // Stop the session with the entered remarks
                updateWellnessRecord(updatedWellness, remarks);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updateWellnessRecord(WellnessModel updatedWellness,String remarks){
        // The week is checked on the current request's date. A session stopped after its scheduled
        // week is marked CONSUMED so that it is not offered again.
        if (!isScheduledThisWeek(currentWellnessModel.scheduledDate)){
            updatedWellness.requestStatus ="CONSUMED";
        }
        long timeStop = System.currentTimeMillis();
        long timeConsumed = 0;
        if (updatedWellness.timeResumed >0) {
            // Example: resumed 1,200,000 ms ago with 1,800,000 ms already consumed, the session
            // adds 20 minutes and consumedTime becomes 3,000,000.
            timeConsumed = timeStop - updatedWellness.timeResumed;
            updatedWellness.consumedTime += timeConsumed;
        }

        updatedWellness.wellnessStatus ="STOP";

        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // Saving the STOP status makes the pending-and-approved observer redraw the timer screen
        // as stopped.
        repository.saveWellnessData(updatedWellness);

        long finalTimeConsumed = timeConsumed;
        // timeConsumed is copied into a final local so the callback can use it. The last record in
        // the returned list is treated as the open one from the matching start and gets its stop
        // time, duration and remarks.
        wellnessRecordRepository.getLastStarted(updatedWellness.id, new WellnessRecordRepository.RepositoryCallback<List<WellnessRecordModel>>() {
            @Override
            public void onSuccess(List<WellnessRecordModel> records) {
                if (records != null && !records.isEmpty()){
                    WellnessRecordModel record = records.get(records.size() - 1);
                    record.timeStop = timeStop;
                    record.timeConsumed = finalTimeConsumed;
                    record.wellnessRemarks = remarks;
                    wellnessRecordRepository.update(record);
                }
            }
        });

        // The end-of-break reminder is cancelled because the session has already stopped.
        cancelNotif();
        showConfetti();

    }


    private void handleWellnessUpload(List<WellnessRecordModel> records) {
        // Shows the records spinner that hideLoadingState later hides. currentWellnessModel is
        // passed as is and may be null when no request is active.
        getView().findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        dtrViewModel.uploadWellnessLogs(records, currentWellnessModel,wellnessRecordRepository,repository);
    }

    private void cancelNotif(){
        // Cancels only when the helper reports a notification is scheduled.
        if (WellnessNotificationHelper.isNotificationScheduled(requireContext())){
            WellnessNotificationHelper.cancelScheduledNotification(requireContext());
        }
    }

    private void scheduleNotif(long remainingTime){
        // Without permission, the remaining time is kept and a permission request is made; the
        // pending value lets a later grant or resume finish the scheduling.
        if (!isPermissionGranted()){
            pendingNotificationTime = remainingTime;
            requestNotificationPermission();
        }else {
            // Fires 330,000 ms (5 min 30 s) before the break ends. Example: 7,200,000 ms remaining
            // gives a delay of 6,870,000 ms. Breaks with 330,000 ms or less left, or an already
            // scheduled notification, get none.
            if (!WellnessNotificationHelper.isNotificationScheduled(requireContext())&&remainingTime>330000){
                WellnessNotificationHelper.scheduleNotification(
                        requireContext(),
                        "Wellness Break Alert",
                        "Wellness break ending later. Time to wrap up!",
                        remainingTime - 330000
                );
                pendingNotificationTime = -1;
            }
        }
    }

    /**
     * Both conditions are required: the notification permission on Android 13 and later, and the
     * ability to schedule exact alarms, which the helper checks on every version.
     */
    private boolean isPermissionGranted() {
        // On Android 13+ (API 33+), check if POST_NOTIFICATIONS permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Check if exact alarms can be scheduled
        if (!WellnessNotificationHelper.canScheduleExactAlarms(requireContext())) {
            return false;
        }
        return true;
    }

    /**
     * Asks for only one thing per call, the notification permission first. The exact-alarm
     * settings screen is opened only once that permission is already held, and the retry in
     * onResume covers the second step.
     */
    private void requestNotificationPermission() {
        // Request POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        NOTIFICATION_PERMISSION_REQUEST_CODE);
                return;
            }
        }

        // Open the exact alarm permission screen if exact alarms are not allowed
        if (!WellnessNotificationHelper.canScheduleExactAlarms(requireContext())) {
            Intent intent = WellnessNotificationHelper.getExactAlarmPermissionIntent(requireContext());
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request code is handled here. The exact-alarm screen returns
        // through onResume instead.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(requireContext(), "Notification permission granted", Toast.LENGTH_SHORT).show();
                if (pendingNotificationTime > 0) {
                    // Calls scheduleNotif again, which re-checks both permissions and may go on to
                    // open the exact-alarm screen.
                    scheduleNotif(pendingNotificationTime);
                }
            } else {
                Toast.makeText(requireContext(), "Notification permission denied", Toast.LENGTH_SHORT).show();
                pendingNotificationTime = -1;
            }
        }
    }

    private boolean isScheduledThisWeek(String scheduledDateString)
    {
        // Returns true when the scheduled date's week starts on or after the current week's
        // Monday, so later weeks count as well. It returns false for an earlier week or an
        // unparsable date.
        boolean isScheduledThisWeek = false;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

            Date scheduledDate = sdf.parse(scheduledDateString);
            if (scheduledDate == null)
            {
                return false;
            }
            Date currentDate = new Date();

            Calendar scheduledCalendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();

            scheduledCalendar.setTime(scheduledDate);
            currentCalendar.setTime(currentDate);

            // Both dates are moved back to the Monday that starts their week, and the Mondays are
            // compared. (YEAR and WEEK_OF_YEAR cannot be compared as a pair: in late December
            // WEEK_OF_YEAR is already week 1 of the next year.)
            scheduledCalendar.add(Calendar.DAY_OF_MONTH, -((scheduledCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            currentCalendar.add(Calendar.DAY_OF_MONTH, -((currentCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));

            int scheduledYear = scheduledCalendar.get(Calendar.YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);

            // Holds the day of the year of each week's Monday, so comparing them compares weeks
            // within the same year. Example: any Sunday has DAY_OF_WEEK 1, (1 + 5) % 7 = 6, so it
            // moves six days back to its Monday.
            int scheduledWeek = scheduledCalendar.get(Calendar.DAY_OF_YEAR);
            int currentWeek = currentCalendar.get(Calendar.DAY_OF_YEAR);

            // Any Monday in a later year counts as current or upcoming, and any Monday in an
            // earlier year falls through to false.
            if (scheduledYear > currentYear)
            {
                isScheduledThisWeek = true;
            }
            else if (scheduledYear == currentYear)
            {
                isScheduledThisWeek = scheduledWeek >= currentWeek;
            }
        }
        catch (ParseException e)
        {
            return false;
        }

        return isScheduledThisWeek;
    }

    private String checkIfPastOrFuture(String scheduledDateString) {
        // Null, empty or unparsable input gives "ERROR", which the play button does not block.
        if (scheduledDateString == null || scheduledDateString.isEmpty()) {
            return "ERROR";
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date scheduledDate = sdf.parse(scheduledDateString);

            // Get today's date without time component
            Calendar todayCal = Calendar.getInstance();
            // Both calendars are truncated to midnight, so only the calendar day is compared, not
            // the time of day.
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            // Get scheduled date without time component
            Calendar scheduledCal = Calendar.getInstance();
            scheduledCal.setTime(scheduledDate);
            scheduledCal.set(Calendar.HOUR_OF_DAY, 0);
            scheduledCal.set(Calendar.MINUTE, 0);
            scheduledCal.set(Calendar.SECOND, 0);
            scheduledCal.set(Calendar.MILLISECOND, 0);

            if (scheduledCal.before(todayCal)) {
                return "PAST";
            } else if (scheduledCal.equals(todayCal)) {
                return "TODAY";
            } else {
                return "FUTURE";
            }
        } catch (ParseException e) {
            Log.e("DateError", "Error parsing scheduled date: " + scheduledDateString, e);
            return "ERROR";
        }
    }

    private void manageSuperVisor(boolean autoLoad){
        // Needs user to be loaded. The response code is reset before the search fragment takes
        // over the dashboard container, replacing this fragment.
        SearchSupervisorFragment fragment = SearchSupervisorFragment.newInstance(user.id,autoLoad,toolbar);
        visorRepo.resetResponseCode();
        getParentFragmentManager().beginTransaction()
                .replace(R.id.dashboard_content,fragment)
                .commit();
    }

    public void showConfetti(){
        // Plays once, at 1.3 times speed. onPause jumps a running animation to its end.
        animationView.setRepeatCount(0);
        animationView.setSpeed(1.3f);
        animationView.playAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a notification that was held back for permission, once the user comes back from
        // the permission or settings screen with it granted.
        if (pendingNotificationTime > 0 && isPermissionGranted()) {
            scheduleNotif(pendingNotificationTime);
        }

        // Only after a real pause, and only for an approved, running session: the timer cancelled
        // in onPause is rebuilt from timestamps, unless automatic time is off.
        if (appOutOnScreen && currentWellnessModel != null &&
                currentWellnessModel.requestStatus.equals("APPROVED") &&
                currentWellnessModel.wellnessStatus.equals("START")) {

            if (!SystemUtility.isTimeAutomatic(requireContext())) {
                // Show dialog only if it's not already showing
                if (!isTimerAlertDialogOpen) {
                    isTimerAlertDialogOpen = true;
                    new AlertDialog.Builder(requireContext())
                            .setTitle("Enable Automatic Time")
                            .setMessage("This feature requires automatic time to be enabled in your device settings.")
                            .setPositiveButton("Open Settings", (dialog, which) -> {
                                isTimerAlertDialogOpen = false;
                                // The flag is cleared before settings open, so the next resume can
                                // show the dialog again if the setting is still off.
                                startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
                            })
                            .setCancelable(false)
                            .show();
                }
            } else {
                isTimerAlertDialogOpen = false;
                calculateTimer();
            }
        }

        // Cleared here so the next resume recalculates only if another onPause happens first.
        appOutOnScreen = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the pause so that onResume recalculates. The timer is cancelled because
        // calculateTimer rebuilds it from stored timestamps.
        appOutOnScreen =true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (animationView != null && animationView.isAnimating()) {
                // A running confetti animation is moved to its last frame before it is cancelled,
                // so it is not left frozen partway through. Any error while doing this is ignored.
                animationView.setProgress(1f);
                animationView.cancelAnimation();
            }
        } catch (Exception e) { }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both flags and drops the timer reference, so nothing from this instance keeps
        // ticking after destruction.
        isTimerAlertDialogOpen = false;
        appOutOnScreen = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
