/*
 * Lets a user find supervisors by name and assign the chosen ones to a user through
 * WellnessVisorRepository, whose three observed streams drive every screen change. When started
 * with autoclose, it first asks the server about the user's role. Code 200 hands the screen to
 * WellnessFragment, 404 reveals the search form, and -1 shows a retry panel. Searches and the
 * update request are fired into the repository, and their outcomes arrive later through the
 * observers. The sending methods therefore only show a loading state, and the handlers undo it.
 * Selected ids live in one list that is cleared whenever a new result set may appear.
 */
package com.evsalix.officemobiledtr.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsalix.officemobiledtr.R;
import com.evsalix.officemobiledtr.adapter.SupervisorAdapter;
import com.evsalix.officemobiledtr.model.SupervisorWellnessModel;
import com.evsalix.officemobiledtr.repository.WellnessVisorRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener, so row selections flow back into
 * selectedSupervisorIds through onSupervisorClick.
 */
public class SearchSupervisorFragment extends Fragment implements SupervisorAdapter.OnSupervisorClickListener {
    public static final String ARG_USER_ID = "arg_user_id";
    public static final String ARG_AUTOCLOSE = "arg_autoclose";
    /**
     * When true, the view starts with the server role check instead of the plain search form; it
     * is read from the arguments in onCreate and defaults to false if absent.
     */
    private boolean autoclose = false;

    // UI Components
    private EditText searchInput;
    private Button searchBtn;
    private LinearLayout searchContainer, loadingContainer, resultsContainer, noResultsContainer, searchLoadingContainer, checkingState, errorCheckingState;
    private RecyclerView recyclerViewSupervisors;
    private SupervisorAdapter supervisorAdapter;
    private ImageView clearInput;
    private TextView searchResultLabel;
    private Button clearSearchBtn ,retryBtn;
    private String userId;
    private WellnessVisorRepository visorRepository;
    private String hint;
    private Toolbar toolbar;
    private LinearLayout selectedCountButton;
    private TextView selectedCountText, noResultsTextDescription;
    private ImageView selectedCountIcon;
    private ProgressBar selectedCountProgress;
    /**
     * Ids the user has ticked in the current result list, in tap order. onSupervisorClick keeps it
     * free of duplicates, and it is the payload the selected-count button sends.
     */
    private ArrayList<String> selectedSupervisorIds = new ArrayList<>();
    public SearchSupervisorFragment() {}

    /**
     * The toolbar cannot go into the argument Bundle, so it is set directly on the instance. After
     * the system recreates the fragment, only the user id and autoclose flag come back and toolbar
     * is null, so every use below checks for null.
     */
    public static SearchSupervisorFragment newInstance(String userId, boolean autoclose , Toolbar toolbar) {
        SearchSupervisorFragment fragment = new SearchSupervisorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        args.putBoolean(ARG_AUTOCLOSE, autoclose);
        fragment.setArguments(args);
        fragment.setToolbar(toolbar);
        return fragment;
    }
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so userId and autoclose are ready when
        // onViewCreated picks the starting state.
        extractArguments();
        // A fresh repository per fragment instance; its LiveData is observed against the view
        // lifecycle in setupObservers.
        visorRepository = new WellnessVisorRepository(getContext());
    }

    private void extractArguments() {
        if (getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
            autoclose = getArguments().getBoolean(ARG_AUTOCLOSE, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_search_super_visor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews fills the fields that every later setup step and observer
        // handler touches. Observers are attached last so that any value they deliver finds the
        // views and adapter already in place.
        initViews(view);
        setupRecyclerView();
        setupClickListeners();
        setupTextWatcher();
        setupObservers();

        // With autoclose, the role check runs and its response code decides the screen; otherwise
        // only the title changes and the layout's initial visibility stands.
        if(autoclose){
            checkSuperVisor();
        }else{
            if(toolbar != null){
                toolbar.setTitle("Add Supervisor");
            }
        }
    }

    private void initViews(View view) {
        searchInput = view.findViewById(R.id.search_input);
        searchBtn = view.findViewById(R.id.search_btn);
        clearInput = view.findViewById(R.id.clear_input);
        clearSearchBtn = view.findViewById(R.id.clear_search_btn);
        searchContainer = view.findViewById(R.id.search_container);
        loadingContainer = view.findViewById(R.id.loading_container);
        resultsContainer = view.findViewById(R.id.results_container);
        noResultsContainer = view.findViewById(R.id.no_results_container);
        searchLoadingContainer = view.findViewById(R.id.search_loading_container);
        checkingState = view.findViewById(R.id.loading_state);
        errorCheckingState = view.findViewById(R.id.error_state);
        retryBtn = view.findViewById(R.id.retry_button);
        recyclerViewSupervisors = view.findViewById(R.id.recycler_view_supervisors);
        searchResultLabel = view.findViewById(R.id.search_result_label);
        noResultsTextDescription = view.findViewById(R.id.no_results_text_description);
        selectedCountButton = view.findViewById(R.id.selected_count_button);
        selectedCountText = view.findViewById(R.id.selected_count_text);
        selectedCountIcon = view.findViewById(R.id.selected_count_icon);
        selectedCountProgress = view.findViewById(R.id.selected_count_progress);
        // Starts disabled because the input is empty; the text watcher and the search handlers
        // enable it again once there is text.
        searchBtn.setEnabled(false);
    }

    private void setupRecyclerView() {
        supervisorAdapter = new SupervisorAdapter(this);
        recyclerViewSupervisors.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSupervisors.setAdapter(supervisorAdapter);
    }

    private void setupObservers() {
        // Bound to the view lifecycle, so the observers stop when the view is destroyed and are
        // attached again on the next onViewCreated.
        visorRepository.getResponseCode().observe(getViewLifecycleOwner(), this::handleResponseCode);
        visorRepository.getSearchResults().observe(getViewLifecycleOwner(), this::handleSearchResults);
        visorRepository.getUpdateMessage().observe(getViewLifecycleOwner(), this::handleUpdateMessage);
    }
    private void handleResponseCode(Integer code) {
        if (code == null) return;
        // Only 200, 404 and -1 change the screen. Any other code, and null, leaves whatever is
        // showing, including the loading panel from checkSuperVisor.
        switch (code) {
            case 200:
                finishFragment();
                break;
            case 404:
                if (toolbar != null) {
                    toolbar.setTitle("Add Supervisor");
                }
                showSearchContent();
                break;
            // -1 swaps the checking panel for the error panel, whose retry button repeats
            // checkSuperVisor.
            case -1:
                checkingState.setVisibility(View.GONE);
                errorCheckingState.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Receives the search response as a plain Object and reads its public code, response and
     * message fields by name.
     */
    private void handleSearchResults(Object searchResponse) {
        searchLoadingContainer.setVisibility(View.GONE);
        String searchQuery = searchInput.getText().toString().trim();
        // Re-enables the button that performSearch disabled, judged by the current trimmed text
        // rather than the query that was sent.
        searchBtn.setEnabled(!searchQuery.isEmpty());

        try {
            java.lang.reflect.Field codeField = searchResponse.getClass().getField("code");
            java.lang.reflect.Field responseField = searchResponse.getClass().getField("response");
            java.lang.reflect.Field messageField = searchResponse.getClass().getField("message");

            // A missing field, a field of another type, or a null code throws, and the catch shows
            // the generic message instead.
            int code = (Integer) codeField.get(searchResponse);
            List<?> response = (List<?>) responseField.get(searchResponse);
            String message = (String) messageField.get(searchResponse);

            // Non-200 codes, a null list and an empty list all show the server's message in the
            // no-results panel.
            if (code == 200 && response != null && !response.isEmpty()) {
                // Clears any earlier selection so ids from a previous result set cannot be sent
                // along with the new one.
                selectedSupervisorIds.clear();
                updateSelectedCountButton();
                showSearchResults(extractSupervisors(response));
            } else {
                showNoResults(message);
            }
        } catch (Exception e) {
            showNoResults("Error processing search results");
        }
    }

    private void handleUpdateMessage(String message) {
        // Null and empty messages are ignored, so the update loading state stays until a non-empty
        // message arrives.
        if (message != null && !message.isEmpty()) {
            hideUpdateLoading();
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
    private void setupClickListeners() {
        retryBtn.setOnClickListener(v -> {
            errorCheckingState.setVisibility(View.GONE);
            checkingState.setVisibility(View.VISIBLE);
            checkSuperVisor();
        });
        selectedCountButton.setOnClickListener(v -> {
            // Ignores taps when there is no user id or nothing is selected. Otherwise it locks the
            // UI and sends the list, and the reply comes back through handleUpdateMessage.
            if (isValidForUpdate()) {
                showUpdateLoading();
                visorRepository.updateSupervisees(selectedSupervisorIds, userId);
            }
        });
        searchBtn.setOnClickListener(v -> performSearch());
        clearInput.setOnClickListener(v -> clearSearchInput());
        clearSearchBtn.setOnClickListener(v -> clearSearchInput());

        // The keyboard's search action runs the same path as the button; returning true consumes
        // the action.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });
    }
    private boolean isValidForUpdate() {
        return userId != null && !userId.isEmpty() && !selectedSupervisorIds.isEmpty();
    }

    private void performSearch() {
        // No new search while an update is in flight, so the result list and selection cannot
        // change under the pending request.
        if (supervisorAdapter != null && supervisorAdapter.isUpdating) return;

        String searchQuery = searchInput.getText().toString().trim();
        // The query is trimmed, so input of only spaces does nothing even though the text watcher
        // enabled the button.
        if (!searchQuery.isEmpty()) {
            // The selection is cleared before the request because the list it refers to is about
            // to be replaced.
            selectedSupervisorIds.clear();
            updateSelectedCountButton();
            searchResultLabel.setVisibility(View.GONE);
            // Stays disabled until handleSearchResults enables it again, which stops repeated taps
            // from stacking requests.
            searchBtn.setEnabled(false);
          
            hideKeyboard();
            searchInput.clearFocus();
            showSearchLoading();
            visorRepository.searchSupervisors(searchQuery);
        }
    }
    private void clearSearchInput() {
        // Blocked during an update for the same reason as performSearch.
        if (supervisorAdapter != null && supervisorAdapter.isUpdating) return;

        searchInput.setText("");
        searchInput.requestFocus();
        hideResults();
        // The selection and its counter are reset because the list they refer to is no longer
        // shown.
        selectedSupervisorIds.clear();
        updateSelectedCountButton();
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        }
    }

    private void setupTextWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, so whitespace counts as text here; only performSearch
                // applies the trim.
                boolean hasText = s.length() > 0;
                clearInput.setVisibility(hasText ? View.VISIBLE : View.GONE);
                searchBtn.setEnabled(hasText);
                // Emptying the field hides the results panel but keeps selectedSupervisorIds as it
                // is.
                if (!hasText) hideResults();
            }

            @Override public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Shows the loading panel and asks the server about userId; the reply arrives as a response
     * code in handleResponseCode.
     */
    private void checkSuperVisor() {
        if(toolbar != null){
            toolbar.setTitle("Role Verification");
        }
        // With no user id, only the title changes; no request is sent and no loading panel is
        // shown.
        if (userId != null) {
            setLoadingState(true);
            visorRepository.checkSupervisorFromServer(userId);
        }
    }

    private void setLoadingState(boolean isLoading) {
        // The loading panel and the search panel are mutually exclusive.
        loadingContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        searchContainer.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Used after a 404: shows the form, hides stale results, and syncs the button and clear icon
     * with any text typed during the check.
     */
    private void showSearchContent() {
        searchContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        hideResults();
        String searchQuery = searchInput.getText().toString().trim();
        searchBtn.setEnabled(!searchQuery.isEmpty());
        clearInput.setVisibility(searchQuery.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showSearchLoading() {
        // The results container stays visible while only its inner spinner shows.
        resultsContainer.setVisibility(View.VISIBLE);
        searchLoadingContainer.setVisibility(View.VISIBLE);
        recyclerViewSupervisors.setVisibility(View.GONE);
        noResultsContainer.setVisibility(View.GONE);
    }

    private void showSearchResults(List<SupervisorWellnessModel> supervisors) {
        searchResultLabel.setVisibility(View.VISIBLE);
        // The adapter is updated even with an empty list, so old rows are gone before the
        // no-results panel appears.
        supervisorAdapter.updateSupervisors(supervisors);
        resultsContainer.setVisibility(View.VISIBLE);

        // Empty happens when extractSupervisors dropped every raw item, for example entries with
        // no userid.
        if (supervisors.isEmpty()) {
            showNoResults("Try a different search term or check your spelling");
        } else {
            recyclerViewSupervisors.setVisibility(View.VISIBLE);
            noResultsContainer.setVisibility(View.GONE);
        }
    }

    private void showNoResults(String message) {
        if (noResultsTextDescription != null) {
            noResultsTextDescription.setText(message);
        }
        resultsContainer.setVisibility(View.VISIBLE);
        recyclerViewSupervisors.setVisibility(View.GONE);
        noResultsContainer.setVisibility(View.VISIBLE);
        searchResultLabel.setVisibility(View.GONE);
    }

    private void hideResults() {
        resultsContainer.setVisibility(View.GONE);
        recyclerViewSupervisors.setVisibility(View.GONE);
        noResultsContainer.setVisibility(View.GONE);
    }

    private void showUpdateLoading() {
        if (supervisorAdapter != null) {
            supervisorAdapter.setUpdating(true);
        }
        // Disabled, made non-clickable and dimmed so the same selection cannot be submitted twice
        // while the request runs.
        selectedCountButton.setEnabled(false);
        selectedCountButton.setClickable(false);
        selectedCountButton.setAlpha(0.5f);
        selectedCountText.setText("Updating...");
        selectedCountIcon.setVisibility(View.GONE);
        selectedCountProgress.setVisibility(View.VISIBLE);
    }

    private void hideUpdateLoading() {
        if (supervisorAdapter != null) {
            supervisorAdapter.setUpdating(false);
        }
        selectedCountButton.setEnabled(true);
        selectedCountButton.setClickable(true);
        selectedCountButton.setAlpha(1.0f);
        // The label is rebuilt from the list, which the update does not clear; for example, 3 ids
        // give "3 Selected".
        int count = selectedSupervisorIds.size();
        selectedCountText.setText(count + " Selected");
        selectedCountIcon.setVisibility(View.VISIBLE);
        selectedCountProgress.setVisibility(View.GONE);
    }

    private void updateSelectedCountButton() {
        int count = selectedSupervisorIds.size();
        // The button is shown only while something is selected; a count of zero hides it entirely.
        if (count > 0) {
            selectedCountButton.setVisibility(View.VISIBLE);
            selectedCountText.setText(count + " Selected");
            selectedCountIcon.setVisibility(View.VISIBLE);
            selectedCountProgress.setVisibility(View.GONE);
        } else {
            selectedCountButton.setVisibility(View.GONE);
        }
    }
    @SuppressWarnings("unchecked")
    private List<SupervisorWellnessModel> extractSupervisors(List<?> response) {
        List<SupervisorWellnessModel> supervisorWellnessModelList = new ArrayList<>();
        if (response == null || response.isEmpty()) return supervisorWellnessModelList;

        for (Object item : response) {
            try {
                String userid = "", fname = "", lname = "";
                if (item instanceof java.util.Map) {
                    java.util.Map<String, Object> obj = (java.util.Map<String, Object>) item;
                    userid = getString(obj, "userid");
                    fname = getString(obj, "fname");
                    lname = getString(obj, "lname");
                } else if (item != null && item.getClass().getSimpleName().contains("JsonObject")) {
                    com.google.gson.JsonObject jsonObj = (com.google.gson.JsonObject) item;
                    userid = getJsonString(jsonObj, "userid");
                    fname = getJsonString(jsonObj, "fname");
                    lname = getJsonString(jsonObj, "lname");
                }
                // Trimmed so a missing half still gives a name: fname "Ana" with lname "" gives
                // "Ana". If both are empty the result is "" and the item is skipped.
                String fullName = (fname + " " + lname).trim();
                if (!userid.isEmpty() && !fullName.isEmpty()) {
                    supervisorWellnessModelList.add(new SupervisorWellnessModel(userid, fullName));
                }
            } catch (Exception ignored) {}
        }
        return supervisorWellnessModelList;
    }

    private String getString(java.util.Map<String, Object> obj, String key) {
        Object value = obj.get(key);
        // Missing keys and null values both map to ""; any other value uses its toString.
        return value != null ? value.toString() : "";
    }

    private String getJsonString(com.google.gson.JsonObject jsonObj, String key) {
        try {
            // Absent keys and JSON null give "". getAsString throws for arrays and objects, and
            // the catch turns that into "" as well.
            return jsonObj.has(key) && !jsonObj.get(key).isJsonNull() ?
                    jsonObj.get(key).getAsString() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private void finishFragment(){
        // Builds the next screen and passes the toolbar along only if this fragment still holds
        // one.
        WellnessFragment wellnessFragment = new WellnessFragment();
        if(toolbar != null){
            toolbar.setTitle("Wellness");
            wellnessFragment.setToolbar(toolbar);
        }
        if (getParentFragmentManager() != null) {
            // Replaces whatever sits in dashboard_content, removing this fragment without adding a
            // back stack entry.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.dashboard_content, wellnessFragment)
                    .commit();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSupervisorClick(String userid, SupervisorWellnessModel supervisor, int position) {
        // Add or remove follows the model's isSelected state at the moment of the callback. The
        // contains check keeps a repeated select from adding an id twice, and removing an absent
        // id changes nothing.
        if (supervisor.isSelected()) {
            if (!selectedSupervisorIds.contains(userid)) {
                selectedSupervisorIds.add(userid);
            }
        } else {
            selectedSupervisorIds.remove(userid);
        }
        updateSelectedCountButton();
    }
}
