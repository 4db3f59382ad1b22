/*
 * Robolectric tests that start ParkingFacilityNoLocationDetailsActivity from a launch intent and
 * check its details view. Each start runs setup and then idles the main looper before any view is
 * read. The shared facility fills every field and has two products, one with a path and one
 * without. The other tests pass thinner facilities, or no facility at all, to check hidden views
 * and that the screen still opens.
 */
package no.evralia.cardboard.main.parkingfacility

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import no.evralia.cardboard.main.parkingfacility.domain.FacilityProductOffer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.parko.lillestrom.R

@RunWith(RobolectricTestRunner::class)
class ParkingFacilityNoLocationDetailsActivityTest {

    private val facility = ParkingFacility(
        name = "Torvet garage",
        address = "Storgata 1",
        capacity = 200,
        availability = 42,
        priceInformation = "20 per hour",
        description = "Open all day",
        offerType = PermitCategoryType.PARKING,
        productOffer = FacilityProductOffer(
            "Permits",
            listOf(PermitPageElement("Day permit", "/permits/day"), PermitPageElement("Terms", null))
        )
    )

    private fun start(intent: Intent): ParkingFacilityNoLocationDetailsActivity {
        val activity = Robolectric.buildActivity(ParkingFacilityNoLocationDetailsActivity::class.java, intent).setup().get()
        // setup alone leaves posted main-looper work pending. Idling runs that work so the product
        // list has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun start(facility: ParkingFacility) =
        start(ParkingFacilityNoLocationDetailsActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), facility))

    private fun ParkingFacilityNoLocationDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The back button is taken to be the first child of the action container, so adding another
     * action before it changes what this finds.
     */
    private fun ParkingFacilityNoLocationDetailsActivity.backButton() =
        findViewById<ViewGroup>(R.id.action_content_container).getChildAt(0)

    @Test
    fun showsTheFacilityFromTheLaunchIntent() {
        val activity = start(facility)

        assertEquals("Torvet garage", activity.text(R.id.parking_facility_name))
        assertEquals("Storgata 1", activity.text(R.id.parking_facility_address))
        // Availability and capacity are combined into one text, here 42 and 200.
        assertEquals("42 of 200 free", activity.text(R.id.parking_facility_availability_capacity_info))
        assertEquals("20 per hour", activity.text(R.id.parking_facility_price_info))
        assertEquals("Open all day", activity.text(R.id.parking_facility_description))
        assertEquals("Permits", activity.text(R.id.parking_facility_products_title))
        assertNotNull(activity.findViewById<ImageView>(R.id.parking_facility_icon).drawable)
        val products = activity.findViewById<RecyclerView>(R.id.parking_facility_products_list)
        assertEquals("Day permit", (products.getChildAt(0) as TextView).text.toString())
        // Both products get a row, including the one without a path; childCount counts the rows
        // laid out, which here is both.
        assertEquals(2, products.childCount)
    }

    @Test
    fun productWithPathOpensItsPermitPageAndOneWithoutDoesNothing() {
        val activity = start(facility)
        val products = activity.findViewById<RecyclerView>(R.id.parking_facility_products_list)

        // The product without a path is clicked first and must start nothing, so the later check
        // sees only the permit page.
        products.getChildAt(1).performClick()
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        products.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The page must be started for a result with request code 103.
        assertEquals(103, started.requestCode)
        assertEquals(PermitPageActivity::class.java.name, started.intent.component?.className)
        assertEquals("/permits/day", started.intent.getStringExtra(PermitPageActivity.EXTRA_PATH))
    }

    @Test
    fun backButtonFinishesTheScreen() {
        val activity = start(facility)
        activity.backButton().performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingFieldsHideTheirViews() {
        // Availability without capacity shows as just "N free". An empty price string hides both
        // the price and its label, and a null product offer hides the whole products section.
        val activity = start(ParkingFacility(name = "Small lot", availability = 7, priceInformation = "", productOffer = null))

        assertEquals("7 free", activity.text(R.id.parking_facility_availability_capacity_info))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.parking_facility_info_label).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.parking_facility_price_info).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.parking_facility_products_container).visibility)
        // The container stays visible while availability alone has something to show. With none of
        // these fields set, as for the bare lot below, it is gone.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.description_and_capacity_container).visibility)

        val bare = start(ParkingFacility(name = "Bare lot"))
        assertEquals(View.GONE, bare.findViewById<View>(R.id.description_and_capacity_container).visibility)
    }

    @Test
    fun intentWithoutFacilityStillOpensWithBackButton() {
        // No facility extra at all: the screen still opens with an empty name and a working back
        // button, and it does not finish by itself.
        val activity = start(Intent(RuntimeEnvironment.getApplication(), ParkingFacilityNoLocationDetailsActivity::class.java))

        assertEquals("", activity.text(R.id.parking_facility_name))
        assertFalse(activity.isFinishing)
        activity.backButton().performClick()
        assertTrue(activity.isFinishing)
    }
}
