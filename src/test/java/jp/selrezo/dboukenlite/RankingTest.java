package jp.selrezo.dboukenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import ranking.RankingServer;

/** Net ranking (system menu row 5, modes 112/113) against the stand-in server on a free local port. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankingTest {
	/** A new game on the town map, posting its ranking to url. */
	private GameDriver newGame(String url) throws Exception {
		GameDriver game = new GameDriver();
		game.start(false);
		game.activity.getSharedPreferences("game_data", Context.MODE_PRIVATE).edit().putString("s_ranking", url).commit();
		game.newGame("TARO");
		return game;
	}

	/** System menu, row 5 (net ranking registration), until the result (mode 113). */
	private void register(GameDriver game) throws Exception {
		game.view.selectedIndex = 5;
		game.view.setMode(105);
		game.waitForMode(105, 5000);
		game.run("confirm");
		// The first post loads the HTTP client's classes, which can take seconds on a slow machine.
		game.waitForMode(113, 30000);
	}

	@Test
	public void secondPlayerSeesHisRankAndYesOpensTheRankingPage() throws Exception {
		RankingServer server = new RankingServer(0);
		String url = "http://127.0.0.1:" + server.port() + "/ranking";
		GameDriver game = newGame(url);
		try {
			// A first player with 50 points more than the second.
			game.view.gameState.playerName = "HANAKO";
			game.view.gameState.records[2] += 50;
			register(game);
			assertFalse(game.view.rankingDone);
			assertEquals("1", game.view.parsedFields[1]);
			game.run("back");
			game.waitForMode(105, 5000);

			game.view.gameState.playerName = "TARO";
			game.view.gameState.records[2] -= 50;
			register(game);
			assertFalse(game.view.rankingDone);
			assertEquals("2", game.view.parsedFields[1]);
			assertEquals("2", game.view.parsedFields[2]);

			// Yes (the first row) opens the server's page in the browser and returns to the menu.
			game.run("confirm");
			game.waitForMode(105, 5000);
			Intent intent = shadowOf(game.activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		} finally {
			game.stop();
			server.stop();
		}
	}

	@Test
	public void serverDownShowsTheErrorAndBackToTheMenu() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GameDriver game = newGame("http://127.0.0.1:" + port + "/ranking");
		try {
			register(game);
			assertTrue(game.view.rankingDone);
			game.run("confirm");
			game.waitForMode(105, 5000);
			assertNull(shadowOf(game.activity).getNextStartedActivity());
		} finally {
			game.stop();
		}
	}
}
