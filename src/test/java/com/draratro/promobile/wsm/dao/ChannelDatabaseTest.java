package com.draratro.promobile.wsm.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.widget.TextView;

import com.draratro.bprl.dwxcomms.DetailedStatus;
import com.draratro.bprl.dwxcomms.data.ReceiverChannel;
import com.draratro.promobile.wsm.*;
import com.draratro.promobile.wsm.fragment.property.AbstractProperty;
import com.draratro.promobile.wsm.fragment.property.ChannelGroupNameProperty;
import com.draratro.promobile.wsm.fragment.property.FrequencyProperty;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channel-plan lookups: the DAO, its cache, the factory, and the detail page texts showing them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDatabaseTest {

	private Application app;
	private String folder;

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		forgetDatabases();
		app = RuntimeEnvironment.getApplication();
		folder = app.getFilesDir().getAbsolutePath();
	}

	@After
	public void tearDown() throws Exception {
		forgetDatabases();
		DetailedStatus.setConnectionContinuanceLimit(0);
		Phone.finish();
	}

	/** Closes and forgets the factory's shared DAOs, which outlive a test's files folder. */
	public static void forgetDatabases() throws Exception {
		for (String name : new String[] {"europeDAO", "japanDAO", "americaDAO", "chinaDAO"}) {
			Field field = ChannelDatabaseDAOFactory.class.getDeclaredField(name);
			field.setAccessible(true);
			if (field.get(null) != null) {
				((ChannelDatabaseDAO) field.get(null)).closeDatabase();
			}
			field.set(null, null);
		}
	}

	@Test
	public void queryFindsTheRowLooksUpBandBlock255UnderTheSimukeCodeAndCachesOnlyHits() {
		ChannelDatabaseDAO dao = new ChannelDatabaseDAO(folder + "/DWL_U_150723A.sqlite");
		IChannelDatabaseEntry entry = dao.queryChannelPlanDatabase(23, 255, 2, 1, 2);
		assertEquals("B 02 606.375 255", entry.getGroupName() + " " + entry.getChannelName() + " "
				+ entry.getFrequency() + " " + entry.getBandBlockCode());
		assertSame(entry, dao.queryChannelPlanDatabase(23, 255, 2, 1, 2));
		// The same row under its stored band block code is another cache key.
		IChannelDatabaseEntry direct = dao.queryChannelPlanDatabase(23, 23, 2, 1, 2);
		assertNotSame(entry, direct);
		assertEquals(606.375f, direct.getFrequency(), 0f);
		// A missing row gives a fresh dash entry each time.
		IChannelDatabaseEntry missing = dao.queryChannelPlanDatabase(23, 255, 2, 1, 9);
		assertEquals("- - 0.0", missing.getGroupName() + " " + missing.getChannelName() + " " + missing.getFrequency());
		assertNotSame(missing, dao.queryChannelPlanDatabase(23, 255, 2, 1, 9));
		// With the database closed, a cached row is still served and an error gives a dash entry.
		dao.closeDatabase();
		assertSame(entry, dao.queryChannelPlanDatabase(23, 255, 2, 1, 2));
		assertTrue(dao.queryChannelPlanDatabase(23, 255, 2, 1, 1) instanceof NullChannelDatabaseEntry);
	}

	@Test
	public void factoryOpensEachDatabaseOnceGivesTheNullDaoForUnknownCodesAndThrowsForAMissingFile() {
		try {
			new ChannelDatabaseDAOFactory(folder + "/missing").getDatabase(DestinationCode.CE);
			throw new AssertionError("a missing database file must throw");
		} catch (SQLiteException expected) {
			// The caller is told to catch this; the next call tries again.
		}
		ChannelDatabaseDAOFactory factory = new ChannelDatabaseDAOFactory(folder);
		ChannelDatabaseDAOFactory elsewhere = new ChannelDatabaseDAOFactory(folder + "/missing");
		for (DestinationCode code : new DestinationCode[] {DestinationCode.J, DestinationCode.U,
				DestinationCode.CE, DestinationCode.CN}) {
			IChannelDatabaseDAO dao = factory.getDatabase(code);
			assertEquals(code.name(), dao.getLocationCode());
			assertSame(dao, factory.getDatabase(code));
			// Shared by every factory, whatever folder a later one names.
			assertSame(dao, elsewhere.getDatabase(code));
		}
		for (DestinationCode code : new DestinationCode[] {DestinationCode.UNKNOWN, null}) {
			IChannelDatabaseDAO dao = factory.getDatabase(code);
			assertTrue(dao instanceof NullChannelDatabaseDAO);
			assertEquals("-", dao.queryChannelPlanDatabase(36, 2, 1, 0, 3).getGroupName());
		}
	}

	@Test
	public void entryCacheKeepsTheCodesApartAndReplacesAnEntryUnderTheSameKey() {
		ChannelEntryCache cache = new ChannelEntryCache();
		ChannelDatabaseEntry first = new ChannelDatabaseEntry("A", "01", 500f, 1, 23, 4, 5, 6);
		cache.addEntry(first);
		assertTrue(cache.contains(1, 23, 4, 5, 6));
		assertSame(first, cache.getEntry(1, 23, 4, 5, 6));
		assertFalse(cache.contains(12, 3, 4, 5, 6));
		assertNull(cache.getEntry(1, 23, 45, 6, 0));
		ChannelDatabaseEntry second = new ChannelDatabaseEntry("B", "02", 600f, 1, 23, 4, 5, 6);
		cache.addEntry(second);
		assertSame(second, cache.getEntry(1, 23, 4, 5, 6));
	}

	/** Polls the stand-in's receiver channel once, then shows both detail texts: "group | frequency". */
	private String detailTexts(int connection, ReceiverChannel channel, boolean wait) throws Exception {
		DWXModel dwxModel = DWXModelFactory.getModel(app);
		assertTrue(dwxModel.initializeConnection(app));
		DetailedDeviceModel model = new DetailedDeviceModel(dwxModel, connection, channel,
				new ArrayList<AbstractProperty>());
		model.startBackgroundUpdating();
		for (int i = 0; i < 250 && model.getStatus() instanceof NullDetailedStatus; i++) {
			Thread.sleep(20);
		}
		model.stopBackgroundUpdating();
		ChannelDatabaseDAOFactory factory = new ChannelDatabaseDAOFactory(folder);
		TextView group = new TextView(app);
		TextView frequency = new TextView(app);
		new ChannelGroupNameProperty(group, factory).updateStatic(model);
		new FrequencyProperty(frequency, factory).updateStatic(model);
		// An active channel's lookup runs in the background; an inactive one's texts are set at once.
		for (int i = 0; wait && i < 250 && (group.length() == 0 || frequency.length() == 0); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return group.getText() + " | " + frequency.getText();
	}

	@Test
	public void detailTextsShowTheLookedUpRowDashesForAMissingRowAndPlaceholdersWhileInactive() throws Exception {
		// Receiver 0 channel 1: CE, band block 2, band 1, group 0, channel 3.
		assertEquals("A / 03 | 530.250 MHz", detailTexts(0, ReceiverChannel.CHANNEL1, true));
		// Receiver 1: U, band block 255; channel 1 is group 1 channel 2, channel 2 has no row.
		assertEquals("B / 02 | 606.375 MHz", detailTexts(1, ReceiverChannel.CHANNEL1, true));
		assertEquals("- / - | 0.000 MHz", detailTexts(1, ReceiverChannel.CHANNEL2, true));
		// Receiver 3 is inactive; its CN row exists.
		assertEquals("- / - | 0.000 MHz", detailTexts(3, ReceiverChannel.CHANNEL2, false));
	}

	@Test
	public void detailTextsAskForANewLookupWhenAnyLookupCodeOrTheActivityChanges() {
		ChannelDatabaseDAOFactory factory = new ChannelDatabaseDAOFactory(folder);
		TextView view = new TextView(app);
		// Active, simuke, band block, band, group, channel.
		int[] base = {1, 36, 2, 1, 0, 3};
		for (AbstractProperty property : new AbstractProperty[] {new ChannelGroupNameProperty(view, factory),
				new FrequencyProperty(view, factory)}) {
			assertFalse(property.needsToUpdateStaticData(detailed(base), detailed(base.clone())));
			for (int i = 0; i < base.length; i++) {
				int[] changed = base.clone();
				changed[i] = i == 0 ? 0 : changed[i] + 1;
				assertTrue(property.getClass().getSimpleName() + " code " + i,
						property.needsToUpdateStaticData(detailed(base), detailed(changed)));
			}
		}
	}

	private static DetailedStatus detailed(int[] f) {
		return new DetailedStatus(true, true, f[0] == 1, false, 0, 1, 0, 1, 0, 0, 0, (byte) f[3], f[2], 0, "RX",
				(byte) 1, "TX", false, false, false, false, false, false, false, 1, 60, 50, 5040, -20, (byte) f[4],
				f[5], 1, 0, 3, 1, 80, 2, 10, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1, 1, 3, 1, f[1], true, true, true, true, true);
	}
}
