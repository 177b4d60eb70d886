/*
 * Drives WellnessVisorRepository and AccountStatusRepository against a stub server that ServerRule
 * starts fresh for each test. The tests check the LiveData the repositories publish: response
 * codes, the saved role, supervisor lists, search results, employee lists and reset messages.
 * setUp waits until the supervisor list holds a value, so later waits compare against loaded data
 * instead of the initial null.
 */
package com.evsalix.officemobiledtr.repository;

import static com.evsalix.officemobiledtr.TestSupport.context;
import static com.evsalix.officemobiledtr.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evsalix.officemobiledtr.TestSupport;
import com.evsalix.officemobiledtr.model.EmployeeResponse;
import com.evsalix.officemobiledtr.model.SupervisorModel;
import com.evsalix.officemobiledtr.model.SupervisorSearchResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ServerRepositoriesTest {
    @Rule
    public final TestSupport.ServerRule stub = new TestSupport.ServerRule();
    /**
     * Created in setUp, after the rule has pointed the app at this test's server.
     */
    private WellnessVisorRepository visors;

    @Before
    public void setUp() throws Exception {
        visors = new WellnessVisorRepository(context());
        waitFor(() -> visors.getSupervisorList().getValue() != null);
    }

    @Test
    public void roleCheckSavesHeadAnswers404WithoutSupervisorAndStoresSupervisors() {
        // User 1001 answers 200 and is saved as HEAD, 1004 answers 404 and is saved as REGUSER,
        // and 1003 answers 200 and stores supervisor 1001.
        visors.checkSupervisorFromServer("1001");
        waitFor(() -> code() == 200);
        assertEquals("HEAD", savedRole());

        visors.checkSupervisorFromServer("1004");
        // Each wait needs a code different from the previous call's (200, then 404, then 200), so
        // none can pass on a stale value; the last wait also requires the stored list.
        waitFor(() -> code() == 404);
        assertEquals("REGUSER", savedRole());

        visors.checkSupervisorFromServer("1003");
        waitFor(() -> code() == 200 && supervisorIds().equals(List.of("1001")));
    }

    @Test
    public void searchPostsServerMessageWhenNothingMatchesAnd500WhenUnreachable() {
        visors.searchSupervisors("Nobody");
        waitFor(() -> visors.getSearchResults().getValue() != null);
        SupervisorSearchResponse none = visors.getSearchResults().getValue();
        assertEquals(404, none.code);
        assertEquals("No employee matches \"Nobody\"", none.message);

        // Nothing listens on port 1 of the loopback address, so the search cannot connect and the
        // repository reports 500.
        TestSupport.pointAt("127.0.0.1:1");
        visors.searchSupervisors("Maria");
        // The comparison is by identity with the earlier response, so the wait ends only when a
        // new response object is posted.
        waitFor(() -> visors.getSearchResults().getValue() != none);
        assertEquals(500, visors.getSearchResults().getValue().code);
    }

    @Test
    public void submittedSupervisorsAreStoredAndDeletingEmptiesThem() {
        visors.updateSupervisees(List.of("1001", "1002"), "1004");
        waitFor(() -> code() == 200 && supervisorIds().equals(List.of("1001", "1002")));

        visors.deleteSupervisors("1004");
        // After the delete the stored list is empty, so supervisorIds returns an empty list rather
        // than the "?" placeholder.
        waitFor(() -> supervisorIds().isEmpty());
        assertEquals("Supervisors removed", visors.getDeleteMessage().getValue());
    }

    @Test
    public void headGetsEmployeesOrTheServerMessageWhenHeHasNone() {
        visors.getEmployeeList("1001");
        waitFor(() -> visors.getEmployeeList().getValue() != null);
        assertEquals(List.of("1003", "1005"), visors.getEmployeeList().getValue().stream()
                .map(EmployeeResponse.Employee::getUserid).collect(Collectors.toList()));

        visors.getEmployeeList("1002");
        waitFor(() -> "No employees found for this supervisor".equals(visors.getRetrieveMessage().getValue()));
        // For a head with no employees, the repository posts the server's message and sets the
        // list to null.
        assertEquals(null, visors.getEmployeeList().getValue());
    }

    @Test
    public void areaResetSavesAndPostsTheServerMessage() {
        AccountStatusRepository account = new AccountStatusRepository(context());
        account.resetAreaAssignment("17");
        String expected = "Area assignment reset requested for 17";
        waitFor(() -> expected.equals(account.getResetMessage().getValue()));
        assertEquals(expected, account.getLastResetMessage());
        // resetRequests shows that the stub received exactly one reset, for 17.
        assertEquals(List.of("17"), stub.server.resetRequests());
    }

    private int code() {
        Integer code = visors.getResponseCode().getValue();
        // A null value before any response maps to 0, which no call returns, so the waits keep
        // polling.
        return code == null ? 0 : code;
    }

    private List<String> supervisorIds() {
        List<SupervisorModel> list = visors.getSupervisorList().getValue();
        // The "?" placeholder for an unset list never equals an expected list, not even the empty
        // one.
        return list == null ? List.of("?") : list.stream().map(s -> s.supervisorId).collect(Collectors.toList());
    }

    private static String savedRole() {
        return context().getSharedPreferences("isHead_shared_pref", Context.MODE_PRIVATE).getString("saved_user_role", null);
    }
}
