package com.draratro.promobile.wsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.draratro.bprl.dwxcomms.SimpleStatus;
import com.draratro.promobile.wsm.dao.ChannelDatabaseDAOFactory;
import com.draratro.promobile.wsm.dao.ChannelDatabaseTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The monitor's sort orders: by transmitter name, by channel-plan frequency, and none. */
@RunWith(RobolectricTestRunner.class)
public class SorterTest {

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		ChannelDatabaseTest.forgetDatabases();
	}

	@After
	public void tearDown() throws Exception {
		ChannelDatabaseTest.forgetDatabases();
		Phone.finish();
	}

	/** A powered channel (1 or 2) of a receiver, on the given channel-plan codes. */
	private static SimpleStatus status(boolean receiverActive, boolean transmitterActive, int connection,
			int channel, String transmitterName, int simuke, int bandBlock, int band, int group, int channelIndex) {
		// Values other than the arguments are the same for every status, so two statuses differ
		// only where a test chooses; band is narrowed to a byte for its constructor slot.
		return new SimpleStatus(receiverActive, transmitterActive, connection, channel, "RX", (byte) 1,
				transmitterName, false, false, false, false, false, false, group, channelIndex, (byte) band,
				bandBlock, 3, 1, 1, 1, 3, 1, simuke);
	}

	private static SimpleStatus named(boolean transmitterActive, String name) {
		// An active receiver at connection 0, channel 1, on the same plan codes, so only the
		// transmitter state and name vary.
		return status(true, transmitterActive, 0, 1, name, 36, 2, 1, 0, 0);
	}

	@Test
	public void alphabeticalSorterOrdersActiveNamesCaseSensitivelyAndInactiveTransmittersLast() {
		SimpleStatus bass = named(true, "bass");
		SimpleStatus vocal1 = named(true, "Vocal");
		SimpleStatus inactiveA = named(false, "AAA");
		SimpleStatus anna = named(true, "Anna");
		SimpleStatus inactiveB = named(false, "0");
		SimpleStatus vocal2 = named(true, "Vocal");
		SimpleStatus digits = named(true, "2nd");
		List<SimpleStatus> input = Arrays.asList(bass, vocal1, inactiveA, anna, inactiveB, vocal2, digits);
		// A copy of the input, compared at the end to prove the sorter did not reorder the list it
		// was given.
		List<SimpleStatus> before = new ArrayList<>(input);
		List<SimpleStatus> sorted = new AlphabeticalSorter().sort(input);
		// An inactive transmitter's own name is ignored; ties keep their input order.
		assertEquals(Arrays.asList(digits, anna, vocal1, vocal2, bass, inactiveA, inactiveB), sorted);
		// assertEquals cannot tell the two "Vocal" entries apart if they are equal, so this checks
		// that the first one given is still first.
		assertSame(vocal1, sorted.get(2));
		assertEquals(before, input);
	}

	@Test
	public void nullSorterOrdersByConnectionIndexWithChannelOneFirstInPlace() {
		List<SimpleStatus> input = new ArrayList<>();
		// Each pair is a connection index and a channel, given out of order.
		for (int[] pair : new int[][] {{2, 2}, {0, 2}, {1, 1}, {0, 1}, {2, 1}, {1, 2}}) {
			input.add(status(true, true, pair[0], pair[1], "TX", 36, 2, 1, 0, 0));
		}
		// The same list object comes back, so the check below reads the input list itself.
		assertSame(input, new NullSorter().sort(input));
		StringBuilder order = new StringBuilder();
		for (SimpleStatus s : input) {
			// The expected string shows channel 1 printing ordinal 1, so "01" is connection 0,
			// channel 1.
			order.append(s.getConnectionIndex()).append(s.getChannelNumber().ordinal()).append(' ');
		}
		assertEquals("01 02 11 12 21 22 ", order.toString());
	}

	private static FrequencySorter frequencySorter() {
		Application app = RuntimeEnvironment.getApplication();
		// Phone.reset cleared the factory's static model in setUp, so this sorter gets a model
		// made for this test.
		return new FrequencySorter(new ChannelDatabaseDAOFactory(app.getFilesDir().getAbsolutePath()),
				DWXModelFactory.getModel(app));
	}

	@Test
	public void frequencySorterOrdersByTheFrequencyInEachDestinationsDatabase() {
		// Rows: U 602.125 (band block 255, looked up as 23), CN 500.125, CE 470.125, J 470.5.
		SimpleStatus usa = status(true, true, 0, 1, "U", 23, 255, 2, 1, 0);
		SimpleStatus china = status(true, true, 1, 1, "CN", 132, 1, 0, 0, 0);
		SimpleStatus europe = status(true, true, 2, 1, "CE", 36, 2, 1, 0, 7);
		SimpleStatus japan = status(true, true, 3, 1, "J", 3, 1, 0, 0, 1);
		// In ascending frequency, 470.125 < 470.5 < 500.125 < 602.125, which gives CE, J, CN, U,
		// whatever the input order.
		assertEquals(Arrays.asList(europe, japan, china, usa),
				frequencySorter().sort(Arrays.asList(usa, china, europe, japan)));
	}

	@Test
	public void frequencySorterPutsUnknownFrequenciesFirstAndKeepsTiesInInputOrder() {
		SimpleStatus highest = status(true, true, 0, 1, "CE 606.0", 36, 2, 2, 0, 3);
		SimpleStatus japanA = status(true, true, 1, 1, "J 470.5", 3, 1, 0, 0, 1);
		SimpleStatus unknownDestination = status(true, true, 2, 1, "simuke 99", 99, 2, 1, 0, 7);
		SimpleStatus japanB = status(true, true, 3, 1, "J 470.5", 3, 1, 0, 0, 1);
		SimpleStatus missingRow = status(true, true, 4, 1, "U no row", 23, 255, 2, 1, 9);
		// An inactive receiver is not looked up, even on a row that exists.
		SimpleStatus inactive = status(false, true, 5, 1, "CE inactive", 36, 2, 2, 0, 3);
		// Tracing the input (highest, japanA, unknownDestination, japanB, missingRow, inactive):
		// the three without a frequency go first in their input order, the two J 470.5 ties keep
		// theirs, and 606.0 goes last.
		assertEquals(Arrays.asList(unknownDestination, missingRow, inactive, japanA, japanB, highest),
				frequencySorter().sort(Arrays.asList(highest, japanA, unknownDestination, japanB, missingRow,
						inactive)));
	}
}
