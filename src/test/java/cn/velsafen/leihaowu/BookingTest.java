/*
 * Drives three forms reached from a building's details screen while signed in: appointment, house
 * purchase and customer recommendation. Each test opens the nearest building through
 * openFromBuilding and checks the prefilled fields. It then makes one submission the form refuses
 * with a toast, followed by a valid one. lastStored reads the backend's record lists by reflection
 * so the stored fields can be compared. The recommendation is checked instead through the My
 * Recommendations list.
 */
package cn.velsafen.leihaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import cn.velsafen.leihaowu.activity.AppointmentActivity;
import cn.velsafen.leihaowu.activity.BuildingDetailsActivity;
import cn.velsafen.leihaowu.activity.HousePurchaseActivity;
import cn.velsafen.leihaowu.activity.MyRecommendActivity;
import cn.velsafen.leihaowu.activity.RecommendHouseActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Appointment, purchase registration and recommending a customer, signed in, from a building's details. */
public class BookingTest extends AppTestBase {

    /** Signed in, opens the nearest building (海河湾花园, id 1) from the first tab and taps one of its buttons. */
    private void openFromBuilding(int button) throws Exception {
        // Signing in comes before launch, so the launched app already holds the signed-in account
        // when the forms prefill.
        signIn();
        launch();
        ListView list = ((PullToRefreshListView) view(R.id.listview_houselist)).getRefreshableView();
        // Six rows means the first page has arrived; row 0 is the nearest building that the later
        // assertions expect.
        waitForRows(list, 6);
        tapRow(list, 0);
        assertTrue(screen() instanceof BuildingDetailsActivity);
        click(button);
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** The last row the backend stand-in stored in the named list (it exposes no route for them). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> lastStored(String name) throws Exception {
        // The port comes from the app's own server_url resource, so the object BackendServer.start
        // returns for that port is the one the app's requests reach.
        int port = Uri.parse(activity.getString(R.string.server_url)).getPort();
        Object api = get(BackendServer.start(port), "api");
        List<Map<String, Object>> rows = (List<Map<String, Object>>) get(api, name);
        // An empty list makes get(-1) throw, so this must only be called after a successful
        // submission.
        return rows.get(rows.size() - 1);
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, and
        // setAccessible lets a private field be read.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void appointmentIsPrefilledCheckedAndStoredWithDateInSeconds() throws Exception {
        openFromBuilding(R.id.btn_appointment);
        assertTrue(screen() instanceof AppointmentActivity);
        assertEquals("张伟", text(R.id.et_name));
        assertEquals(PHONE, text(R.id.et_phonenum));

        type(R.id.et_phonenum, "23900000021");
        click(R.id.btn_submit);
        // The refused number differs from the accepted one below only in its leading digit, so the
        // check is more than a length test. The toast is asserted with no waiting, so the refusal
        // happens before any request.
        assertEquals(activity.getString(R.string.invalid_phonenumber), toast());

        type(R.id.et_phonenum, "13900000021");
        click(R.id.et_appointment_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month index 0 appears as 1 in the field text checked
        // below. Pressing the positive button is what writes the date into the field.
        picker.updateDate(2030, 0, 15);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2030-1-15", text(R.id.et_appointment_time));
        type(R.id.et_intention_price, "15000");
        click(R.id.btn_submit);
        waitForToast("提交成功");
        // After success the form closes and the details screen is shown again.
        waitFor(() -> screen() instanceof BuildingDetailsActivity); // the form closes

        Map<String, Object> row = lastStored("bookings");
        assertEquals("13900000021", row.get("qcontract"));
        assertEquals("海河湾花园", row.get("ename"));
        assertEquals("15000", row.get("qprice"));
        assertEquals("1001", row.get("uid"));
        // GregorianCalendar takes local midnight of the picked day in the default time zone.
        // Dividing its milliseconds by 1000 gives the whole-second value the app must send as
        // etime.
        long seconds = new GregorianCalendar(2030, 0, 15).getTimeInMillis() / 1000;
        assertEquals(String.valueOf(seconds), row.get("etime"));
    }

    @Test
    public void purchaseIsPrefilledCheckedAndStored() throws Exception {
        openFromBuilding(R.id.btn_housepurchase);
        assertTrue(screen() instanceof HousePurchaseActivity);
        assertEquals("海河湾花园", text(R.id.tv_area));
        assertEquals("和平区", text(R.id.tv_address));
        assertEquals("张伟", text(R.id.et_name));
        assertEquals(PHONE, text(R.id.et_phonenum));

        // Only the name is emptied and the prefilled phone stays valid, so the refusal toast can
        // only come from the name check.
        type(R.id.et_name, "");
        click(R.id.btn_submit);
        assertEquals(activity.getString(R.string.error_name_notnull), toast());

        type(R.id.et_name, "购房客户二十二");
        type(R.id.et_phonenum, "13900000022");
        type(R.id.et_remark, "两居");
        click(R.id.btn_submit);
        waitForToast("提交成功");
        waitFor(() -> screen() instanceof BuildingDetailsActivity); // the form closes

        Map<String, Object> row = lastStored("purchases");
        assertEquals("购房客户二十二", row.get("name"));
        assertEquals("13900000022", row.get("tel"));
        assertEquals("1", row.get("purpose"));
        assertEquals("两居", row.get("note"));
    }

    @Test
    public void recommendedCustomerShowsInMyRecommendations() throws Exception {
        openFromBuilding(R.id.btn_recommendhouse);
        assertTrue(screen() instanceof RecommendHouseActivity);
        assertEquals("海河湾花园", text(R.id.tv_area));

        type(R.id.et_name, "推荐客户二十三");
        // This number is ten digits, one short of the accepted number below.
        type(R.id.et_phonenum, "1390000002");
        click(R.id.btn_submit);
        assertEquals(activity.getString(R.string.invalid_phonenumber), toast());

        type(R.id.et_phonenum, "13900000023");
        click(R.id.btn_submit);
        waitForToast("提交成功");

        // The tab buttons belong to the hosting activity, so they can be clicked while the
        // recommendation screen is still shown.
        activity.findViewById(R.id.rb_tab_myplatform).performClick();
        idle();
        click(R.id.btn_myplatform_recommend_house);
        assertTrue(screen() instanceof MyRecommendActivity);
        ListView list = ((PullToRefreshListView) view(R.id.listview_myrecommend)).getRefreshableView();
        waitForRows(list, 3);
        // The position is offset by the header count because the list's adapter counts header
        // views as positions.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("海河湾花园", ((TextView) first.findViewById(R.id.tv_mr_housename)).getText().toString());
        assertEquals("已报备", ((TextView) first.findViewById(R.id.tv_mr_status)).getText().toString());
        // The expected date is built from the test's own clock in the default zone, in the same
        // pattern the row shows.
        assertEquals("日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) first.findViewById(R.id.tv_mr_recommenddate)).getText().toString());
    }
}
