package jp.selrezo.dboukenlite;

public class ShopEvents
{
  // Returns the door area index at the player's position, 10 for the central block, or -1 if none.
  private static int findAreaIndex(GameView gameView)
  {
    int area = -1;
    int x = gameView.players[0].flagValue[0];
    int y = gameView.players[0].flagValue[1];
    // Column bands are x+1 to x+6 and row bands y+1 to y+5; a later matching column check
    // overwrites an earlier one.
    if ((StageTileData.doorPositions[0][0] + 1 <= x) && (x <= StageTileData.doorPositions[0][0] + 6)) {
      area = 0;
    }
    if ((StageTileData.doorPositions[3][0] + 1 <= x) && (x <= StageTileData.doorPositions[3][0] + 6)) {
      area = 3;
    }
    if ((StageTileData.doorPositions[6][0] + 1 <= x) && (x <= StageTileData.doorPositions[6][0] + 6)) {
      area = 6;
    }
    if (area != -1)
    {
      if (area != 6)
      {
        // Areas 0 and 3 share the row bands of doors 0, 1 and 2, so the result is base plus 0, 1
        // or 2; for example, door 3's columns with door 2's rows give 5.
        if ((StageTileData.doorPositions[0][1] + 1 > y) || (y > StageTileData.doorPositions[0][1] + 5)) {
          if ((StageTileData.doorPositions[1][1] + 1 <= y) && (y <= StageTileData.doorPositions[1][1] + 5)) {
            area++;
          } else if ((StageTileData.doorPositions[2][1] + 1 <= y) && (y <= StageTileData.doorPositions[2][1] + 5)) {
            area += 2;
          } else {
            area = -1;
          }
        }
      }
      else if ((StageTileData.doorPositions[6][1] + 1 > y) || (y > StageTileData.doorPositions[6][1] + 5)) {
        // Area 6 uses the row bands of doors 6 to 9, giving 6 to 9.
        if ((StageTileData.doorPositions[7][1] + 1 <= y) && (y <= StageTileData.doorPositions[7][1] + 5)) {
          area++;
        } else if ((StageTileData.doorPositions[8][1] + 1 <= y) && (y <= StageTileData.doorPositions[8][1] + 5)) {
          area += 2;
        } else if ((StageTileData.doorPositions[9][1] + 1 <= y) && (y <= StageTileData.doorPositions[9][1] + 5)) {
          area += 3;
        } else {
          area = -1;
        }
      }
    }
    // The central block is checked only when no door area matched.
    if ((area == -1) && (11 <= x) && (x <= 16) && (11 <= y) && (y <= 13)) {
      area = 10;
    }
    return area;
  }
  public static void plantSeed(GameView gameView)
  {
    int x = gameView.players[0].flagValue[0];
    int y = gameView.players[0].flagValue[1];
    int tile = GameRules.getTile(gameView, x, y);
    if (gameView.gameState.waitFrames[23] != 0) {
      gameView.message = "街の中だけ植えられます。";
      gameView.setMode(90);
    } else if (tile != 0) {
      gameView.message = "草地以外は植えられません。";
      gameView.setMode(90);
    } else if ((x != 8) && (x != 39) && (y != 8) && (y != 45)) {
      int val;
      if (gameView.itemId == 101) {
        val = 52;
      } else if (gameView.itemId == 102) {
        val = 64;
      } else if (gameView.itemId == 138) {
        val = 12;
      } else if (gameView.itemId == 139) {
        val = 22;
      } else if (gameView.itemId == 140) {
        val = 32;
      } else {
        // Any other item id plants 42.
        val = 42;
      }
      // flagN is offset by 9 on both axes: x=10, y=12 writes flagN[3][1].
      gameView.gameState.flagN[(y - 9)][(x - 9)] = val;
      gameView.message = new StringBuilder(String.valueOf(ItemData.itemNames[gameView.itemId])).append("を植えました。").toString();
      gameView.setMode(90);
      GameRules.addItem(gameView, 0, gameView.itemId, -1);
      gameView.gameState.eventMap[y][x] = 18;
    } else {
      gameView.message = "そこには置けません。";
      gameView.setMode(90);
    }
  }
}
