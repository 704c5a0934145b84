/*
 * Runs the conversations, proposals and fixed-length cutscenes of a shop-keeping game. onTalk
 * dispatches on gameView.selectedId to role handlers (hint giver, alchemist, smith, builder, a
 * rich resident, a child, the restaurant partner and church residents) and otherwise calls
 * showNpcLine. showNpcLine picks a line from the story value flags[23], the marriage code in
 * params[35], the season and the person's activity in params[3]. runMarriage,
 * runMatchmakingWedding and the scene methods block in loops that sleep 25 ms, bump dayCount and
 * redraw until actionCount passes a limit. Apart from the static hint table, state lives in
 * GameView and gameState.flags, and results are left in gameView.message and the mode set with
 * setMode.
 */
package jp.selrezo.dboukenlite;

public class NpcDialogue {

    /**
     * Advice lines for person 1, shown one per talk in array order. The index lives in
     * gameState.flags[19]: onTalk advances it after each hint and wraps it to 0 past the last
     * entry, and showHint adds a player reply when the last entry is shown. Each \n starts a new
     * display line, and adding or removing entries needs no other change because both methods test
     * against hints.length.
     */
    private static String[] hints = {
        "おまえの店にはさっぱり客が\nこないようじゃな。わしがアドバイス\nしてやるから、わしに何度も\n『質問』をしてみるとよいぞ", // 0
        "草の束を買い取ったら\n右にいる錬金術師に依頼して、\n薬草・薬草DX・毒消し草を\n増やすのが基本じゃな", // 1
        "店に買い物に来た客を\n待たせると、帰ってしまうぞ。\n友好度が下がるから気をつけろよ", // 2
        "カウンターの前で決定キーで\n店を臨時休業にできる。休業の間は\n客との友好度は下がらん。また、\n外に出ると自動的に休業になるぞ", // 3
        "「販促」をすると、選択した\nアイテム安くして売れやすくできるぞ。\n同じアイテムがたくさん\nたまってしまったらやるといい", // 4
        "人とあまり仲が悪くなると\nその人から嫌がらせをされることが\n多くなるだろうな。商人たるもの、\n風評には気をつかうものじゃ", // 5
        "強盗に備えて鎧と盾を\n作って装備したほうがいいぞ。\n用心棒も雇っておけ。\n街の外にはモンスターもでるしな", // 6
        "外に出ると森では木材を、\n丘では石材を採ることができるぞ。\nただしたまに強いモンスターが\n出ることもあるのじゃ", // 7
        "戦うとレベルが上がるが、\nアイテム売買などをすると商人レベルが\n上がるのじゃ。\n上げれば色々いい事があるぞい", // 8
        "商人レベルが上がると、\n割引券がもらえるが、それを店に\n来てくれない人に渡せば、\n店に来るようになるぞ", // 9
        "街の人々はそれぞれ、\n固有の技を持っている事が多いのじゃ。\n色々な人を用心棒にしてみて\n誰が使えるか試すのもよいな", // 10
        "魔法や装備には属性がある。\n火は氷に弱く、氷は火に弱く、\n機械は雷に弱く、暗黒は聖に弱い。\nいわゆる相性ってやつじゃな", // 11
        "野菜の苗を手に入れたら、\n草地に植えてみるといい。数日たてば\n野菜を収穫できるぞ。料理の\nいい材料になるだろうな", // 12
        "苗を植えるのが面倒なら、\n左ソフトキー「苗植」を押せば、\n簡単に植えられるぞ", // 13
        "アイテム売買が思い通りに\nいかない場合は、人に直接依頼して\n売買をするといいぞ", // 14
        "他の街に行くと\n店があるが、カウンターの前と店の中で\n話す内容が変わるぞ。つまり、\nわしと同じじゃな！", // 15
        "ロリーはパイ作りが\n趣味でな、錬金をしくじると\nパイをくれるのじゃ。\nわざと失敗するのも手じゃな…", // 16
        "人に0Gでアイテムを売ると\nただで渡すことになる。\n友好度が多く上がるぞ。数の入力時に\n上キーを押すと楽ちんじゃ", // 17
        "人から0Gでアイテムを買おう\nとすると、戦闘して強奪をすることに\nなるぞ…。ただで手に入るが、\n皆との友好度が下がるのじゃ", // 18
        "女性と仲良くなればおまえ\nでも結婚できるだろう…。結婚したら、\n妻にはたまに話しかけてやることだ。\nいずれ子供を授かることもあろう", // 19
        "結婚するとお前の妻は\nレストランで働くが、外に出ると\nその間レストランは休業になる。\nお前の店が休むのと一緒だな", // 20
        "レストランはサラダはレタス\nとトマト、スパゲティはトマトと麦、\nシチューはニンジンと肉、ハンバーグは\n肉とタマネギから作られるぞ", // 21
        "住宅・別荘・教会に\n住んでいる人は毎日外に働きに行く。\n本を与えると、彼らの収入を\n増やす事ができるぞ", // 22
        "建物に家具を置くと、\n家賃が上がる。本と家具を買えば、\nおまえの家賃収入が増えるって事じゃ。\nまずは先行投資ってやつじゃよ", // 23
        "借金・家賃滞納の対象者\nには、チカチカとマークが点滅する。\n「機能」で表示オフにすることも\nできるぞ", // 24
        "植えた植物や\n置いた家具は、スコップを使えば\n元に戻すことが出来るぞ。\n置いたアイテムは無くなるがな", // 25
        "用心棒や家族に強い装備を\n売れば、自分で装備してくれる。\nただし、返してもらうことは\n出来んけどな", // 26
        "魔法使いはほとんどの武器を\n装備できないが、この世には彼らが\n装備できる強い杖もあるそうじゃな。\n神父やシスターは武器の制約は無いぞ", // 27
        "用心棒や家族にライフの実や\nパワーの種・速攻の種を渡せば、\nすぐ使ってくれるので、\n味方を強化することができるぞ", // 28
        "街の中にたまに\n青い花が咲くことがある。\nあれはいい錬金素材になるぞ", // 29
        "魔法使いや神父が味方の場合、\n魔法に使う結晶や聖水は、おまえか\n魔法使いのどちらかが持っていれば\n魔法を使ってくれるぞ", // 30
        "暗黒魔法や神聖魔法は\n戦闘で使えば経験値が増える。\nそれにより新しい呪文を使えるように\nなるんじゃ", // 31
        "自分が強くなると\nより強いモンスターが出るようになるが、\n強いモンスターほど良いアイテムを\n出す可能性があるんじゃ", // 32
        "この世にはHPを最大まで\n回復する伝説の薬草があると聞く。\n希少な素材を手に入れたら、\n錬金してみるのが良いじゃろう", // 33
        "わしの助言はこれで\n全部じゃ！本当はまだまだ教えたい\nことがあるけどな、ワハハ！", // 34
    };


    /**
     * Handles the talk action on gameView.selectedId. No value is returned; each branch leaves
     * gameView.message and/or a mode for the caller's display loop, and some branches change flags
     * or inventory first.
     */
    public static void onTalk(GameView gameView) {
		switch (gameView.selectedId) {
		case 1:
			// The hint is shown before the counter moves, so the first talk shows hints[0]. With
			// 35 entries, showing index 34 raises the counter to 35, which is >= hints.length and
			// is reset to 0, so the next talk starts over from the first hint.
			showHint(gameView);
			gameView.gameState.flags[19]++;
			if(gameView.gameState.flags[19] >= hints.length)
				gameView.gameState.flags[19] = 0;
			// Image slot 0 is reloaded with the map sprite of person 1's picture so the message in
			// mode 96 is drawn with that portrait.
			GameUtils.reloadImage(gameView, GameRules.mapSprite(gameView, GameData2.PersonPictures[1], gameView.selectedId), 0);
			gameView.setMode(96);
			break;
		case 6:
			// The checks run in priority order: a positive flags[7] goes to mode 30; otherwise a
			// flags[4] other than -1 hands off to GameEventHandler.completeAlchemyOrder; only when
			// flags[4] is -1 does a paged selection open at page 0 in mode 25.
			if (gameView.gameState.flags[7] > 0)
				gameView.setMode(30);
			else
				if(gameView.gameState.flags[4] != -1)
					GameEventHandler.completeAlchemyOrder(gameView);
				else {
					GameRules.initPagedSelection(gameView, 0);
					gameView.setMode(25);
				}
			break;
		case 7:
			// A positive flags[11] takes priority and goes to mode 38 without touching the stored
			// order in flags[8] to flags[10].
			if(gameView.gameState.flags[11] > 0)
				gameView.setMode(38);
			else {
				// With a stored order (flags[8] not -1), item flags[10] is given to player 0 in
				// quantity flags[9]. Both values are also copied into gameView.itemId and
				// gameView.jumpCount, which stay set after this call.
				if(gameView.gameState.flags[8] != -1) {
					gameView.itemId = gameView.gameState.flags[10];
					gameView.jumpCount = gameView.gameState.flags[9];
					GameRules.addItem(gameView, 0, gameView.itemId, gameView.jumpCount);
					// Resetting flags[8] and flags[9] to -1 before leaving means a second talk
					// takes the else branch and opens a new selection instead of paying out the
					// same order again. flags[10] is left as it was.
					gameView.gameState.flags[8] = -1;
					gameView.gameState.flags[9] = -1;
					// One point of experience on track 7 is granted per collected order, then mode
					// 39 shows the result.
					GameRules.addExperience(gameView, 7, 1);
					gameView.setMode(39);
				} else {
					GameRules.initPagedSelection(gameView, 0);
					gameView.setMode(33);
				}
			}
			break;
		case 8:
			// A positive flags[12] gives person 8's waiting line in mode 96. Otherwise mode 40
			// opens with selectedIndex 1 already chosen.
			if(gameView.gameState.flags[12] > 0) {
				gameView.message = GameData2.PersonNames[8] + "「もうちょい待ってろ！\n家は一生もんだからよ、\n手抜き工事はできねえんだ！」";
				gameView.setMode(96);
			} else {
				gameView.selectedIndex = 1;
				gameView.setMode(40);
			}
			break;
		case 19: {
			// flags[82] == 0 marks the first talk. The three pages below play once, and flags[82]
			// is set to 1 only after the last page, so a game interrupted mid-scene replays it
			// from the start.
			if(gameView.gameState.flags[82] == 0) {
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は商人王"
								+ GameData2.PersonNames[gameView.selectedId] + "。\n" +
								"あなたも、商人のようですね」\n" +
								gameView.gameState.playerName +
								"「自分で王を名乗るとはえらい\n" +
								"自信だな…豪邸に住んでるだけある」";
				// Mode 96 is set once before the first drawFrame; the later pages only swap the
				// message, so each drawFrame shows the new text in the same mode.
				gameView.setMode(96);
				gameView.drawFrame();
				// Each of the first two pages is held 1000 ms before waitForSignal, so the page
				// stays up for at least that long. The last page waits for the signal without the
				// pause.
				GameUtils.sleepAdjusted(gameView, 1000);
				GameUtils.waitForSignal(gameView);

				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は最近ある趣味に\n" +
								"はまってましてね。街を歩くと、\n" +
								"たまに硬貨が落ちていますよね」\n" +
								gameView.gameState.playerName +
								"「ああ、あの黄色いやつね」";
				gameView.drawFrame();
				GameUtils.sleepAdjusted(gameView, 1000);
				GameUtils.waitForSignal(gameView);

				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あれを見つけたら、\n私に譲ってほしいのです。もちろん、\nお礼はしますよ。じゃ頼みますよ」\n" +
								gameView.gameState.playerName +
								"「なんだよ、強引だな…」";
				gameView.drawFrame();
				GameUtils.waitForSignal(gameView);

				gameView.gameState.flags[82] = 1;
			}
			// selectedIndex 0 and mode 133 follow on every talk, after the introduction on the
			// first one or straight away on later ones.
			gameView.selectedIndex = 0;
			gameView.setMode(133);
			break;
		}
		case 29:
			// A nonzero flags[30] plays this line once, since the flag is cleared before the
			// message is built. delayMs 1000 is set together with mode 96.
			if(gameView.gameState.flags[30] != 0) {
				gameView.gameState.flags[30] = 0;
				gameView.message = gameView.gameState.partnerName +
												 "「ねえ。なんで\nママはいなくなったの？\nママに会いたいよ、パパ…」";
				gameView.delayMs = 1000;
				gameView.setMode(96);
			} else {
				// On ordinary talks the child's own portrait is loaded into slot 0 before
				// showNpcLine fills the message for mode 355.
				GameUtils.reloadImage(gameView, GameRules.mapSprite(gameView, GameData2.PersonPictures[gameView.selectedId], gameView.selectedId), 0);
				showNpcLine(gameView);
				gameView.setMode(355);
			}
			break;
		default:
			// The person whose id is stored in flags[27] gets mode 60 with selectedIndex 0. The
			// break inside the if keeps that person out of the church and plain-line checks below.
			if (gameView.selectedId == gameView.gameState.flags[27]) {
				gameView.selectedIndex = 0;
				gameView.setMode(60);
				break;
			}
			// params[22] > 2 guards the index params[22] - 3 into areaTypes; for example
			// params[22] = 5 reads areaTypes[2]. Area type 4 is the one whose resident line in
			// showNpcLine offers to purify water, and here flags[40] works as its timer: positive
			// means waiting, 0 means ready, negative means no job.
			if(gameView.players[gameView.selectedId].params[22] > 2 && gameView.gameState.areaTypes[gameView.players[gameView.selectedId].params[22] - 3] == 4) {
				if (gameView.gameState.flags[40] > 0) {
					// Whole hours come from integer division: flags[40] = 150 gives 150 / 60 = 2,
					// and any value from 60 to 119 shows 1. Values from 1 to 59 get the "almost
					// done" line instead.
					if(gameView.gameState.flags[40] >= 60)
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「この水から邪気を祓うのには\nあと" + gameView.gameState.flags[40] / 60 + "時間必要です。\nどうかお待ちください」";
					else
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「もう少しでこの水から\n" + "邪気を祓うことができます。\nどうかお待ちください」";
					gameView.setMode(96);
				} else if(gameView.gameState.flags[40] == 0) {
					gameView.message =  GameData2.PersonNames[gameView.selectedId] + "「神のお力により、この水は\n聖水として生まれ変わりました。\n" +
											  "全ては神の御心のままに。アーメン」\n聖水を" + gameView.gameState.flags[39] * 2 + "個手に入れた。";
					GameRules.addItem(gameView, 0, 134, gameView.gameState.flags[39] * 2);
					gameView.gameState.flags[40] = -1;
					gameView.setMode(96);
				} else {
					// With no job running, a player holding at least one of item 99 gets selection
					// mode 335 starting at index 0. Anyone else hears the resident's ordinary
					// line.
					if(gameView.players[0].itemCounts[99] > 0) {
						gameView.selectedIndex = 0;
						gameView.setMode(335);
					} else {
						showNpcLine(gameView);
						gameView.setMode(355);
					}
				}
			}
			else {
				// Everyone without a special role lands here, including church residents when
				// params[22] is below 3.
				showNpcLine(gameView);
				gameView.setMode(355);
			}
			break;
		}
	}


    /**
     * Fills gameView.message for the ordinary talk line in two stages. First a per-person scripted
     * line is chosen by flags[23]: when it is 0 only persons 1, 6, 7 and 8 have one, otherwise
     * persons 2 to 53 are listed. A scripted match returns at once. Anyone not matched falls
     * through to the activity switch on params[3], whose default gives a generic line.
     */
    public static void showNpcLine(GameView gameView) {
		// The else below belongs to this if. flags[23] is set to 1 by playOpeningScene and to 3 by
		// playRestScene, and runMatchmakingWedding zeroes it only for the length of its scene.
		if(gameView.gameState.flags[23] == 0)
			switch (gameView.selectedId) {
			case 1:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わしの店の宝を狙うとか、\n" +
								 "妙なことを考えん方がよいぞ…\n" +
								 "かつて伝説の武器屋といわれた\n" +
								 "わしを怒らせんことじゃな」";
				return;
			case 6:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「錬金できそうなものがあれば、\n" +
								 "是非見せてください！\n" +
								 "もし錬金に失敗した時は…\n" +
								 "おわびの粗品を差し上げますね」";
				return;
			case 7:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「武器を結晶や聖水で\n改造できる場合がある。やるならば、\n" +
								 "鍛冶で合成したい武器を選択してくれ。\n" +
								 "かなり強い装備でないと無理だけどな」";
				return;
			case 8:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「石材や木材は外で探すんだ。\n" +
								 "木材は街で木の苗を育ててもいいぞ。\n" +
								 "家を建てるのには大地の恵みが\n" +
								 "必要ってことだよ」";
				return;
			}
		else
			switch (gameView.selectedId) {
			case 2:
				// The ones digit of params[35] is 4 for the side recorded by runMatchmakingWedding as
				// selectedId.
				if(gameView.players[2].params[35] % 10 == 4) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「紹介ありがとうだべ！\n" +
									"今は毎日が楽しいべよ。\n" +
									"…まぁ、嫁さんから毎日、小言を\n" +
									"いわれることも多いけどなぁ」";
					return;
				};
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「はぁー、オラも嫁っこ\n" +
								"欲しいべよ。" + gameView.gameState.playerName + "、誰か\n" +
								"いい娘いたら紹介してケロ！」";
				return;
			case 3:
				// Person 3 uses the same ones-digit test as person 2, so the married line appears
				// only when this person was the groom side, selectedId, in runMatchmakingWedding.
				if(gameView.players[3].params[35] % 10 == 4) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「いい伴侶も得たし、\n" +
									"これでこの村に骨をうずめる気に\n" +
									"なったよ。ありがとう」";
					return;
				};
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「俺は鉱山に魅せられて\n" +
								"この" + GameData2.TownNames[4] + "に移り住んだ。本当は、\n" +
								"都会人なのだよ。だが山はいいものだ。\n" +
								"あとは嫁さえ居れば…」";
				return;
			case 4:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「見ての通り、この" + GameData2.TownNames[4] + "の\n" +
								"男どもは独身ばかりなのよね…。\n" +
								"田舎だから、嫁の来てがないのよ。\n" +
								"あなた、紹介してあげてくれない？」";
				return;
			case 5:
				if(gameView.players[5].params[35] % 10 == 4) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「オラも結婚できただ。\n" +
									"これもご神体のおかげだべな。\n" +
									"ありがたやー」\n" +
									gameView.gameState.playerName +
									"「俺が紹介したからだろ…」";
					return;
				};
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「向かいの建物には、\n" +
								"この村のご神体が祭られているだよ！\n" +
								"手ぇ出したら承知しねえからな！」";
				return;
			case 9:
				// The bride side of runMatchmakingWedding gets groomId * 10 + 5, so groom 19 gives
				// 195 and a ones digit of 5. The test >= 5 accepts that digit and any higher one.
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「今は毎日幸せよ。\n" +
										"いい人を紹介してくれてありがとね」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたしも気づいたら\n" +
								"アラサーになっちゃった。ねえあんた、\n" +
								"もしいい人がいたら、紹介して\n" +
								"くれない？」";
				return;
			case 10:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「結婚したら家事で\n" +
										"やっぱり忙しいのです。\n" +
										"旦那さんも手伝ってくれますけどね」";
					return;
				}
				// Season 1 swaps in an alternate line for several persons (10, 21, 22, 24, 26,
				// 27); person 25 below instead tests for a season above 1.
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ただでさえ忙しいのに\n" +
									"反乱でけが人も出て、大変ですー。\n" +
									"陛下は腰痛で寝たきりなのに\n" +
									"たくさん食べられるし…」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「忙しいですー、\n" +
								"私一人で城全員のご飯を作ってます。\n" +
								"本当に大変です！王子は好き嫌いが\n" +
								"多いくせに大食らいなのです」";
				return;
			case 11:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「うーん、ここにも\n" +
								"私の捜し求める本はないな…。\n" +
								"高い研究室利用料を払ったのに…\n" +
								"あのクソ王め…」";
				return;
			case 12:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「王は学問にはあまり\n" +
								"ご興味を示されない。だから研究費が\n" +
								"少なすぎるのだ…勉強嫌いな王子の\n" +
								"代ではさらにひどくなるだろうな…」";
				return;
			case 13:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あのクソ王子の妹なのに、\n" +
								"姫様はやさしくて素晴らしいお方だ…。\n" +
								"王子さえいなくなれば姫が後継に…\n" +
								"おっと、今のは他言無用だぞ」";
				return;
			case 14:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「おめえ、オラの畑の\n" +
								"作物に悪さする気か？\n" +
								"したら、許さねーべよ」";
				return;
			case 15:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「大帝国の貴族だった王子が\n" +
								"この田舎国に養子に出されて、不機嫌\n" +
								"なのはわからないでもないが…しかし、\n" +
								"あのお方は性格が悪すぎる！」";
				return;
			case 16:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「陛下は王妃様に先立たれ、\n" +
								"寂しい日々を過しておられる。\n" +
								"…今の王子と姫様、あの方々は、\n" +
								"実は他国からの養子なのだよ」";
				return;
			case 17:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「王は気に入らないとすぐに\n" +
								"処刑するとか仰せられるが、\n" +
								"別に気にせんでよい。\n" +
								"みんな相手にしてないからな」";
				return;
			case 18:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「腹減ったー。\n" +
								"おやじー、晩飯まだー？」";
				return;
			case 19:
				if(gameView.players[19].params[35] % 10 == 4) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「今は毎日幸せだよ。\n" +
									"しかし独身貴族の頃のような、\n" +
									"無駄遣いはできなくなったよ…\n" +
									"金持ちでも同じさ」";
					return;
				};
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「巨万の富を得た私だが、\n" +
								"残念ながら伴侶はいない。どの女性も\n" +
								"財産目当てに見えてしまってね…\n" +
								"良い人が居たら紹介して欲しい」";
				return;
			case 20:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あーあ。あたし、\n" +
									"本当のシスターにはなれなかったね。\n" +
									"でも、普通の女の幸せを掴めたから\n" +
									"これでよかったと思うわ」";
					return;
				};
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたしー。\n" +
								"ちょー、シスターに憧れてるしー。\n" +
								"服だけ自分で揃えたけど、\n" +
								"どうしたら本物になれるのかな？」";
				return;
			case 21:
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私とあろうものが、\n" +
									"何も出来なかった…" + GameData2.EnemyNames[25][0] + "…\n" +
									"あいつは、まさに化け物だ…」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は帝国から姫様をお守り\n" +
								"するために遣わされた聖騎士だ。\n" +
								"…まあ、あの王子を守るのもまた\n" +
								"私の役割ではあるのだがな…」";
				return;
			case 22:
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あんな得体の知れない\n" +
									"奴を信用するから、こうなるのだ。\n" +
									"この騎士団だけでも、帝国に\n" +
									"十分対抗できるというのに」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ふん…わが王国の騎士団は\n" +
								"この竜騎士" + GameData2.PersonNames[gameView.selectedId] + "が統括している\n" +
								"のだ。騎士の任務は、子供のお守に来た\n" +
								"女などに務まるわけはないのだよ」";
				return;
			case 23:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「しかし残念だが、Lite版は\n" +
								"ここまでだ。飛行船は無い。\n" +
								"乗りたいなら、通常版をやってほしい」\n" +
								gameView.gameState.playerName + "「えーそうなんだ…」";
				return;
			case 24:
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あの" + GameData2.EnemyNames[25][0] + "とやらが、\n" +
									"突然、反乱を起こしたのだ…\n" +
									"恐怖のあまり、腰が抜けたぞ。政務は\n" +
									"王子に任せ、余はしばらく休養する」";
					return;
				}
				// For person 24 the season test comes first; flags[78] is only consulted outside
				// season 1.
				if(gameView.gameState.flags[78] > 0) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あの洞窟でのことは\n" +
									"他言するでないぞ。しゃべったら、\n" +
									"余の拳をもって死刑に処す！」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「そなたが" + gameView.gameState.playerName + "が。\n" +
								"よく働き、よく税を納めるが良いぞ。\n" +
								"……おまえの顔…なんとなくわしに\n" +
								"似てるな…もしや…いや、まさかな」";
				return;
			case 25:
				if(GameRules.getSeason(gameView) > 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私の天才的直感によると…\n" +
									"あの西の洞窟で、" + GameData2.EnemyNames[25][0] + "が言った通り\n" +
									"そろそろ古代人が復活するような\n" +
									"気がする…行ってみたらどうかね？」";
					return;
				}
				// With season 1 or lower, flags[31] between 22 and 25 inclusive picks the boasting
				// line, so 21 and 26 both fall to the default line. flags[31] is also tested at <=
				// 31 for person 31, > 17 for person 43, and == 25 in playTravelScene.
				if(22 <= gameView.gameState.flags[31] && gameView.gameState.flags[31] <= 25) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「" + GameData2.EnemyNames[25][0] + "は最強の兵器だ…\n" +
									"それを作り上げた私は、最高の\n" +
									"科学者ということなのだよ、君！\n" +
									"ワーッハッハッハッハッハ！！」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は天才だ！この国の者は\n" +
								"皆、私の才能を認めようとしない…。\n" +
								"私をこのような離れに追いやり、\n" +
								"我が研究の価値を理解しないのだ！」";
				return;
			case 26:
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「これからは僕が\n" +
									"この国の支配者だ！おまえも、\n" +
									"僕に逆らったら命は無いと思え！\n" +
									"ふふふ、いい気分だ」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「汚いおじさんだなぁ。\n" +
								"庶民が王子である僕になれなれしく\n" +
								"近づいたりしないでほしいんだけど。\n" +
								"あっち行ってよ、しっしっ」";
				return;
			case 27:
				// Person 27's married line is tested before the season, so once married this
				// person keeps that line in season 1 as well.
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「お城から離れて、\n" +
									"生活が自由になりましたわ。\n" +
									"ありがとうございます」";
					return;
				}
				if(GameRules.getSeason(gameView) == 1) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「" + GameData2.EnemyNames[25][0] + "の反乱が起きた時、\n" +
									"お兄様が皆に号令して、\n" +
									"混乱を最小限に留めたのですよ。\n" +
									"わめいてただけと言う人もいますが…」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「みなさん、お兄様のことを\n" +
								"よろしく思われてないかもしれません。\n" +
								"でも、私にはいつもとてもやさしくして\n" +
								"くれるのです」";
				return;
			case 28:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「これからは奥様は魔女なの！\n" +
									"結婚しても魔導を究めるですの！\n" +
									"家事は旦那がやればいいのよ！」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「もうこんな田舎暮らしは\n" +
								"嫌なの！外の世界に出て、あたしの\n" +
								"魔法の力を試したいの！」";
				return;
			case 30:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私はこの村で神に仕えています\n" +
								"しかし、この村の人々は神の救いを\n" +
								"必要としないほど強い方々ばかり。\n" +
								"別の街で神の教えを広めたいですね」";
				return;
			case 31:
				if(gameView.gameState.flags[31] <= 31) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「やれやれ、息子が\n" +
									"一人立ちしてくれないので\n" +
									"私がこうして働いて養うしかない…。\n" +
									"勇者一族の恥さらしですよ」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「おお！あいつを\n" +
								"倒してくれたのか！商人なのに凄いな！\n" +
								"私も加勢したかったのだが、\n" +
								"剣のサビ取りに手間取ってねえ」";
				return;
			case 32:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたしには使命のような\n" +
									"もんがあった気がするんだけどね。\n" +
									"でもいいさ、毎日幸せだからな」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたしは名前以外の過去の\n" +
								"記憶が無いんだ。この村に来る以前は、\n" +
								"何をやってたのかわからない。\n" +
								"いわゆる、記憶喪失ってやつだね」";
				return;
			case 33:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私が探している愛しき人は\n" +
								"この世界のどこかにいるはず…。\n" +
								"もし長い紫の髪の美女を見かけたら、\n" +
								"そこへ私を連れて行って頂きたい…」";
				return;
			case 34:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ここはニシディア、魔法使い\n" +
								"の村さ。僕は見習いだけど炎魔法には\n" +
								"自信あるよ。つれていってくれないか？\n" +
								"もうお土産屋の店番はうんざりだよ」";
				return;
			case 35:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ここは魔法大学じゃ。\n" +
								"お前たち、わしの力を望むか？\n" +
								"わしの雷の魔法は最強じゃ！\n" +
								"いつも学生に雷落としてるからのう」";
				return;
			case 36:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「もうここでは学ぶ事は無い…。\n" +
								"私を旅の仲間に加えてくれないか？\n" +
								"冷気魔法と回復魔法の多少の\n" +
								"心得はある、力になりたい」";
				return;
			case 37:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「拙者、西の海を越えて\n" +
								"この地に修行に参ったのだが…。\n" +
								"この術師の村は、剣の道を究めるのには\n" +
								"不向きな場所でござるな…」";
				return;
			case 38:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「この国の術師は不思議な技を\n" +
								"使うな…拙者の忍術も負けておれぬ」";
				return;
			case 39:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「俺はもっと強くなりたい！\n" +
								"そして世界一の戦士になるんだ！\n" +
								"どうだ、俺を連れていかないイカ？」";
				return;
			case 40:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ライト商人とダーク商人に\n" +
								"いつも圧力をかけられているんです。\n" +
								"商売しづらくて困ってます…」";
				return;
			case 41:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「俺の店の隣の" + GameData2.PersonNames[42] + "、\n" +
								"あいつの妨害でうちはずいぶん\n" +
								"迷惑してるぜ。ああいうのを、\n" +
								"偽善者って言うんだよ」";
				return;
			case 42:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「うちの商品の値段高いですか？\n" +
								"正当な報酬を頂いてるだけの\n" +
								"つもりなんですけどねー」";
				return;
			case 43:
				if(gameView.gameState.flags[31] > 17) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「オーブという宝を６つ集めて、\n" +
									"この街の北の島の中心に行くと\n" +
									"何かが起こるらしいな。\n" +
									"飛行船で集めてみたらどうだ？」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「この世には、空を\n" +
								"飛べる船があるんだが…。\n" +
								"誰も信じてくれないんだ」";
				return;
			case 44:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「オラも都会に\n" +
								"行ってみてえだ！父ちゃん、\n" +
								"休みにトキオスに連れてって\n" +
								"くれないかな」";
				return;
			case 45:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたし、都会で\n" +
								"暮らしてみたいわ。お父さんって、\n" +
								"この村の生まれじゃないのよね。\n" +
								"引っ越さないかな…」";
				return;
			case 46:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わしゃー、この村を出て\n" +
								"広い世界を見たいぜよ。\n" +
								"おんし、わしを連れて\n" +
								"この村から出してくれんか」";
				return;
			case 47:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「なあに？私に何か御用？\n" +
								"私は大商人タカダ家の娘なのよ。\n" +
								"貧乏商人のあんたなんかに\n" +
								"話しかけられたくないの」";
				return;
			case 48:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「戦争はしたくないけど、\n" +
								"あんたの力にならなってもいい。\n" +
								"力には、自信はある」";
				return;
			case 49:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「人間と一緒に暮らして、\n" +
									"世界の事が少し分かってきた気がする。\n" +
									"ありがとう、" + gameView.gameState.playerName + "」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は、戦争の機械には\n" +
								"なりたくない。この森で、動物たちと\n" +
								"一緒にずっと暮らしていたい…」";
				return;
			case 50:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「忍びの者とて、\n" +
									"結婚しないわけではない。\n" +
									"修行も怠ってないぞ、\n" +
									"用心棒にするか？」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「国に利用されて戦わされ、\n" +
								"最後には捨て駒にされる…\n" +
								"この子達は同じね、私たち忍の者と」";
				return;
			case 51:
				if(gameView.players[gameView.selectedId].params[35] % 10 >= 5) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「結婚しても、まだまだ\n" +
									"戦うわよ！あなた、\n" +
									"私を用心棒にしない？」";
					return;
				}
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「女の戦士はいらないと、\n" +
								"どこも雇ってくれないのさ。\n" +
								"男になんか負けたことは\n" +
								"一度もないのに…」";
				return;
			case 52:
				// Person 52 returns without assigning a message, so whatever gameView.message
				// already held is what gets shown.
				return;
			case 53:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ピキー！きゅいきゅい」\n" +
								  gameView.gameState.playerName + "「おまえってかわいいふり\n" +
								  "してるだけだよね」";
				return;
			}

		// townName holds whatever GameRules.getPersonName returns for selectedId and prefixes
		// every line of the activity switch.
		String townName = GameRules.getPersonName(gameView, gameView.selectedId);
		// params[3] is the person's current activity state. Each handled value picks a line, often
		// split by GameRules.isMale, and values not listed get the short generic line from the
		// default branch.
		switch (gameView.players[gameView.selectedId].params[3]) {
		case 2:
			// params[5] other than -1 picks the buying-visit line; -1 picks the line about
			// bringing goods to sell.
			if (gameView.players[gameView.selectedId].params[5] != -1) {
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「これからあんたの店に\n買い物に行くんだよ。今日は、\nお買い得品はあるかな？」";
				else
					gameView.message = townName + "「これからあなたの店に\n買い物に行くのよ。今日はちょっと\nサービスしてくれない？」";
			}
			else {
				gameView.message = townName + "「これからあんたの店に\n品物を売りに行くんだよ。\nいつも世話になるねー」";
			}
			break;
		case 3:
			if (GameRules.isMale(gameView, gameView.selectedId))
				gameView.message = townName + "「あんたの店に用が\nあるんだけど…。\nはやくカウンターの前に\n立ってくれないか？」";
			else
				gameView.message = townName + "「あなたの店に用があるの。\nはやくカウンターの前に\n立ってくれない？」";
			break;
		case 4:
			if (GameRules.isMale(gameView, gameView.selectedId))
				gameView.message = townName + "「さて、家に帰ろう」";
			else
				gameView.message = townName + "「家に帰るわよ」";
			break;
		case 9:
			// The same offset of 3 as in onTalk maps params[22] to an areaTypes slot. When
			// params[22] is below 3 no message is assigned, and the previous text stays.
			if (gameView.players[gameView.selectedId].params[22] >= 3) {
				// Area types 1 to 6 each have a resident line, and any other type is treated as a
				// private home with a male or female line.
				switch (gameView.gameState.areaTypes[gameView.players[gameView.selectedId].params[22] - 3]) {
				case 1:
					gameView.message = townName + "「麦・さとうきび・米があれば\n是非売ってくださいね！\n出来たお菓子は、ここでは相場の\n2/3でお売りしますよ！」";
					break;
				case 2:
					gameView.message = townName + "「うちは家具を作ります。\nどんどん注文してくださいね！」";
					break;
				case 3:
					gameView.message = townName + "「仕事に役立つ本がありますよ！\n読めば収入アップ間違いなし！\n是非お買い上げ下さい」";
					break;
				case 4:
					gameView.message = townName + "「全ては神の御心のままに…\nアーメン。この教会では、\n悪しき水を清めて差し上げます」";
					break;
				case 5:
					if (GameRules.isMale(gameView, gameView.selectedId))
						gameView.message = townName + "「こんな豪邸に住める俺は\n勝ち組だな！わっはっは！」";
					else
						gameView.message = townName + "「ここに住むとまるで自分が\nお姫様になったみたいだわー。\nオホホホホ！」";
					break;
				case 6:
					gameView.message = townName + "「新装開店、カジノ" + townName + "！\n出します出させてもらいます！\nジャンジャンバリバリ！\nジャンジャンバリバリとぉ！」";
					break;
				default:
					if (GameRules.isMale(gameView, gameView.selectedId))
						gameView.message = townName + "「やっぱ自宅は\n落ち着くねー」";
					else
						gameView.message = townName + "「レディの家にいきなり\n入ってこないでよ…」";
					break;
				}
			}
			break;
		case 10:
			// The test is on the value in flags[20], not on selectedId, so a flags[20] of 28
			// selects the magical-girl line for whoever is in state 10.
			if (gameView.gameState.flags[20] == 28)
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「安心してなの！この街の\n平和は、魔法少女" + GameData2.PersonNames[28] + "ちゃんが、\nガンガン守りまくっちゃいますの！」";
			else
				gameView.message = townName + "「契約期間が切れたら、\n契約更新のお願いをしますよ。\n報酬を弾んでもらいたいですね」";
			break;
		case 11:
			// getRecipeMessage returns null only when the partner holds every checked ingredient
			// and flags[73] is 0. In that case one of two fixed partner lines is used, chosen by
			// whether flags[27] is 28.
			gameView.message = getRecipeMessage(gameView);
			if(gameView.message == null) {
				if(gameView.gameState.flags[27] == 28)
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あたしがレストランで\n働いているんだから、あなたも\nしっかりしてほしいですの！」";
				else
					gameView.message = townName + "「あなた、お仕事\n頑張ってね。無理をしない程度に\n全力で必死にやるのよ」";
			}
			break;
		case 12:
			if(gameView.gameState.flags[41] == 0)
				gameView.message = gameView.gameState.partnerName + "「パパー仕事頑張ってる？\nお店、儲かってるの？\nおこづかいちょうだいよ」";
			else
				gameView.message = gameView.gameState.partnerName + "「パパ、みんなのために\n毎日お仕事してくれてありがとう。\nいつも応援してるよ！」";
			break;
		case 33:
			gameView.message = townName + "「あなた、おはよう。\nお店に行ってくるわ。\n共働きって大変よねえ…\n早く楽したいわ！」";
			break;
		case 34:
		// States 34 to 37 share one handler: the partner's shortage or popular-dish request when
		// there is one, otherwise the busy line.
		case 35:
		case 36:
		case 37:
			gameView.message = getRecipeMessage(gameView);
			if (gameView.message == null)
					gameView.message = townName + "「あー忙しい忙しい。\nあなた、見てないでちゃんと\n自分の店の仕事しなさいよ」";
			break;
		case 38:
			gameView.message = townName + "「今日の営業は終わり！\nあーつかれた。あなた、ちょっと\n肩でも揉んでよ」";
			break;
		case 39:
			// Without a partner (flags[27] is -1) no message is set here. Otherwise the line names
			// the partner's restaurant and the dish indexed by this person's params[28].
			if(gameView.gameState.flags[27] != -1)
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「" + GameData2.PersonNames[gameView.gameState.flags[27]] + "亭に行くぜ。\nあー腹減ったー。\n" +
										GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "を食べようかな」";
				else
					gameView.message = townName + "「" + GameData2.PersonNames[gameView.gameState.flags[27]] + "亭に行くわ。\nあーおなかすいたー。\n" +
										GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "を食べたいわ」";
			break;
		case 40:
		case 41:
			if (GameRules.isMale(gameView, gameView.selectedId))
				gameView.message = townName + "「まだかなー。\nああー腹減ったぜ。\n" +
					GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "を食べたい」";
			else
				gameView.message = townName + "「まだかしら？\nああーおなかすいたわ。\n" +
					GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "を食べたいのよ」";
			break;
		case 42:
			// Only params[28] values 0 to 3 have a review line, one per entry in the ingredient
			// list of hint 21. Any other value leaves the message unchanged.
			switch (gameView.players[gameView.selectedId].params[28]) {
			case 0:
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「この" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "うまいね。\n野菜が新鮮シャキシャキだし、\nドレッシングも味わい深い」";
				else
					gameView.message = townName + "「この" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "美味しいわ。\nトマトもレタスも新鮮だし、\n手作りドレッシングもいいわ」";
				break;
			case 1:
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "うめえな。\n麺がモチモチシコシコしてる。\n" +
									"デュラムセモリナってやつか」";
				else
					gameView.message = townName + "「" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "美味しい！\n" +
									"アルデンテに茹で上がってて、\n" +
									"トマトソースとよくからみあってるわ」";
				break;
			case 2:
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「この" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "はうまい！\n" +
									"じっくり煮込んだブイヨンの味わいが\n" +
									"えも言われぬコクを出している」";
				else
					gameView.message = townName + "「" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "美味しい。\n" +
										"一体何日煮込んだのかしら…。\n" +
										"私には無理だわープロの味ね」";
				break;
			case 3:
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「この" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "最高！\n絶妙な焼き加減で肉汁を逃さず\n旨味が凝縮された至高の一品！」";
				else
					gameView.message = townName + "「" + GameData2.DishNames[gameView.players[gameView.selectedId].params[28]] + "美味しいわね。\n" +
										"お肉がやわらかいし、ソースが\n" +
										"とてもよく合っているわ。\n" +
										"おうちで試してみよっと」";
				break;
			}
			break;
		case 43:
			gameView.message = townName + "「あーおいしかった」";
			break;
		case 46:
			// Area type 4 gives the preaching line whatever the sex; other areas fall to the male
			// or female commute line.
			if(gameView.gameState.areaTypes[gameView.players[gameView.selectedId].params[22] - 3] == 4)
				gameView.message = townName + "「これから神の教えを\n説きに行って参ります」";
			else if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「仕事に行くんだよ。\n毎日大変だぜ、本当に」";
				else
					gameView.message = townName + "「これから仕事よ。\n通勤が大変だわー」";
			break;
		case 48:
			// Like state 2, params[5] decides between a buying visit and a selling visit, here on
			// the way home from work.
			if (gameView.players[gameView.selectedId].params[5] != -1) {
				if (GameRules.isMale(gameView, gameView.selectedId))
					gameView.message = townName + "「仕事帰りに、あんたの\n店に寄るんだ。今日は、\nお買い得品はあるかな？」";
				else
					gameView.message = townName + "「仕事帰りに、あなたの\nお店によるのよ。今日くらい\nサービスしてほしいわ」";
			}
			else {
				gameView.message = townName + "「仕事帰りに、あんたの\n店に品物を売りに行くよ。\nいつも世話になるねー」";
			}
			break;
		default:
			gameView.message = townName + "「ん？何か用？」";
		}
	}

    /**
     * Builds the restaurant partner's request line from the inventory of players[flags[27]].
     * Returns a shortage line when any checked ingredient is at zero or below, a popular-dish line
     * when none is short and flags[73] is nonzero, null when neither applies, and "" when
     * flags[27] is -1.
     */
    private static String getRecipeMessage(GameView gameView) {
		if (gameView.gameState.flags[27] != -1) {
			// The six ingredient item ids are checked in this order, and missing ones are
			// collected in the same order.
			int[] checkMats = {142, 145, 147,
							   144, 146, 143};
			int[] matIds = {-1, -1, -1, -1, -1, -1};

			int count = 0;
			for (int i = 0; i < checkMats.length; i++) {
				// Missing items are packed into the front of matIds while count counts them, so
				// only indexes 0 to count-1 are filled. For example, if only 145 and 144 are
				// empty, matIds starts {145, 144, -1, ...} and count is 2.
				if (gameView.players[gameView.gameState.flags[27]].itemCounts[checkMats[i]] <= 0) {
					matIds[count] = checkMats[i];
					count++;
				}
			}

			if (count == 0) {
				if(gameView.gameState.flags[73] != 0) {
					// The dish id is flags[73] / 100, so 215 gives dish 2.
					// DishIngredientPairs[dishId] supplies the two item ids whose names go into
					// the request.
					int dishId = gameView.gameState.flags[73] / 100;
					return "最近、" + GameData2.DishNames[dishId] + "が評判が良くて、\n" +
													"良く注文されるの。あなた、\n" +
													ItemData.itemNames[GameData2.DishIngredientPairs[dishId][0]] + "と" + ItemData.itemNames[GameData2.DishIngredientPairs[dishId][1]] + "を\n" +
													"たくさん売って欲しいわ。";
				}
				return null;
			}

			// randomInt(count) picks which filled slot of matIds to name, so when several
			// ingredients are short a different one may be named on each talk.
			return GameData2.PersonNames[gameView.gameState.flags[27]] + "「あなた、" + ItemData.itemNames[matIds[gameView.randomInt(count)]] + "が\n" +
							  "無いからレストランの料理が\n" +
							  "作れないわ。\n" +
							  "ちょっと売ってくれない？」";
		}
		else
			return "";
	}

    /**
     * Builds person 1's message from the hint at flags[19] but leaves the index alone; onTalk
     * advances it afterwards. The index must already be inside the array, which the wrap in onTalk
     * keeps true.
     */
    public static void showHint(GameView gameView) {
		gameView.message = GameData2.PersonNames[1] + "「" + hints[gameView.gameState.flags[19]] + "」";
		// Only the last hint, index hints.length - 1, gets the player's closing remark appended on
		// a new line.
		if(gameView.gameState.flags[19] == hints.length - 1)
			gameView.message += "\n" + gameView.gameState.playerName + "「話クッソ長いわ…」";
	}

    /**
     * Handles a proposal to selectedId in three tiers by that person's params[19]: below 120 is a
     * refusal, 120 to 139 a hesitant reply, and 140 or more an acceptance. For example, params[19]
     * = 130 gives the middle tier. Lines are chosen by the person's picture id; picture 71 is
     * further split on whether selectedId is 4.
     */
    public static void runMarriage(GameView gameView) {
		if ( gameView.players[gameView.selectedId].params[19] < 120) {
			switch (GameData2.PersonPictures[gameView.selectedId]) {
			case 71:
				if ( gameView.selectedId == 4) {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ちょっとお！\n私には夫がいるのよ！\nあんたもいい神経してるわね」";
				} else {
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「やだー。冗談でしょ？\n本気なの？あなたって、\n単純な人なのね」";
				}
				break;
			case 110:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「きゃあ！\n" +
								"この人変態なのー！\nもう、あっちいって、\n" +
								GameData2.DarkSpellNames[2] + "撃つよ！」";
				break;
			case 148:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「女とはいえ、\n" +
								"私は武人！伴侶などいらぬ。\n" +
								"まして商人などと…\n" +
								"私をからかってるのか！」";
				break;
			case 162:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あなたは自分が\n" +
								"何を言っているのかわかっていますか？\n" +
								"私は身も心も神に捧げているのです」";
				break;
			case 166:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「いきなり何言いだすんだよ！\n" +
								"記憶がないからっていって\n" +
								"あたしをなめないでよ！」";
				break;
			case 202:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「結婚？あたし、\n" +
								"まだ子供だから早いよ…\n" +
								"おじちゃんの事は\n" +
								"好きだけどねっ」";
				break;
			case 224:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「貴様！私を、\n" +
								"女だからといってからかってるな！\n" +
								"そこに直れ！成敗してやる！」";
				break;
			case 228:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ひゃあ！な、何を\n" +
								"いきなり言うのですか！？\n" +
								"私はいそがしいんです、\n" +
								"もう相手しません" +
								"からっ！」";
				break;
			case 236:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「えっ…そんなこと…\n" +
								"お兄様が怒りますわ…\n" +
								"どうか、お許し下さい」";
				break;
			case 276:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ケッコン…？\nそれはどういう概念ですか？\n" +
								"私はそれを知りませんが…\n" +
								"なにか暖かい言葉に聞こえます」";
				break;
			case 280:
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "「忍の者に夫婦の仲になれと\n" +
								"迫るとは…あなたって、\n" +
								"なかなか勇気があるわね」";
				break;
			default:
				// A picture id with no case prints a console line and leaves the message
				// unchanged, but mode 96 is still set below.
				System.out.println("kekkon error!");
			}

			// Refusal and hesitation both end in mode 96 with no state change, so the player can
			// propose again later.
			gameView.setMode(96);
		} else {
			if (gameView.players[gameView.selectedId].params[19] < 140) {
				switch (GameData2.PersonPictures[gameView.selectedId]) {
				case 71:
					if ( gameView.selectedId == 4) {
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あんたって人は…\n" +
										"あたしには家庭があるのよ。\n" +
										"それでも、いいの？」";
					} else {
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あなたもしつこいわねー\n" +
										"もっと仲良くしてくれたら\n" +
										"考えてあげてもいいかも」";
					}
					break;
				case 110:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「何なの？\n" +
									"変態は来ないでよね、もう…。\n" +
									"本当にしょうがないなー。\n" +
									GameData2.DarkSpellNames[0] + "かけちゃうよ！」";
					break;
				case 148:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「また貴様か…\n" +
									"私は生涯、戦士として生きるのだ！\n" +
									"それなのに…なぜそう、\n" +
									"私の前に何度も現れる！」";
					break;
				case 162:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「おお神よ…\n" +
									"あなたは私に試練をお与えですか。\n" +
									"人の思いを受け入れてしまいそうです」";
					break;
				case 166:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「あんたには感謝してるよ。\n" +
									"あたしはこの世界のことは全然\n" +
									"わからないからね。でも結婚って、\n" +
									"話飛びすぎだろ…」";
					break;
				case 202:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「おじちゃん、いつも、\n" +
									"やさしくしてくれてありがとう。\n" +
									"結婚は、もう少し、\n" +
									"待って…」";
					break;
				case 224:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「貴様には感謝してる。\n" +
									"いつも親切にしてくれているからな。\n" +
									"しかし、私は姫様をお守りする、\n" +
									"重要な任務があるのだ…」";
					break;
				case 228:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ええと…うーん…\n" + gameView.gameState.playerName +
									"さんは私なんかの、\n" +
									"どこが気にいったのでしょうか…」";
					break;
				case 236:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「いつも良くして頂き、\n" +
									"ありがとうございます。\n" +
									"婚儀の事は…お兄様に、\n" +
									"相談してみますわ…」";
					break;
				case 276:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私は…何もわかりません。\n" +
									"人間との関わり方も、生きる事も。\n" +
									"あなたの事、もっと、\n" +
									"教えてください」";
					break;
				case 280:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「私はここでアンドロイドたちの\n" +
									"面倒を見てあげたいの。\n" +
									"別にあなたの面倒は見たくない。\n" +
									"分かって欲しいわ」";
					break;
				default:
					System.out.println("kekkon error!");
				}

				gameView.setMode(96);
			} else {
				// The acceptance tier shows the line, checks that a type-4 area exists, then takes
				// either the ceremony path or the remarriage path depending on
				// players[0].params[23].
				switch (GameData2.PersonPictures[gameView.selectedId]) {
				case 71:
					if ( gameView.selectedId == 4) {
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「負けたわ。あたし、あなたと\n" +
										"行く。あの人とは、もうお別れするわ\n" +
										"私って罪な女ね…」\n" +
										GameData2.PersonNames[14] + "「" + GameData2.PersonNames[gameView.selectedId] + "ー！」";
					} else {
						gameView.message = GameData2.PersonNames[gameView.selectedId] + "「…ええ、いいわよ。\n" +
										"あなたの単純な所、私、好きよ。\n" +
										"だからお嫁さんになってあげる。\n" +
										"これからずっとよろしくね」";
					}
					break;
				case 110:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「しつこいわねー。\n" +
									"あなたと一緒に住めば\n" +
									"それでいいの？じゃあ、\n" +
									"三食昼寝つきだよっ！」";
					break;
				case 148:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「…ふふっ。\n" +
									"どうやら、私の負けだな…\n" +
									"これからは、そなたの為、\n" +
									"我が剣を振るおう！」";
					break;
				case 162:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わかりました…\n" +
									"これからはあなたと共に生きます。\n" +
									"…神よ、どうかお許しください」";
					break;
				case 166:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「…わかったよ。あんたと\n" +
									"一緒に暮らせばいいんだろ？\n" +
									"本当はうれしいんだ、あたしは。\n" +
									"ひとりぼっちは、さみしいもんな…」";
					break;
				case 202:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わかったよ。あたし、\n" +
									"おじちゃんのお嫁さんになる。\n" +
									"もう、大人なんだから！」";
					break;
				case 224:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わかった…私は、\n" +
									"おまえと共に人生を歩もう。\n" +
									"…今さら疑うものか！\n" +
									"私はおまえを信じる！ 」";
					break;
				case 228:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「もうわかりましたから！\n" + gameView.gameState.playerName +
									"さんのお嫁さんになります。\n" +
									"これからはあなただけの、\n" +
									"メイドですよっ」";
					break;
				case 236:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「わかりました。\n" +
									"私はあなたの伴侶になります。\n" +
									"生まれてはじめて、自分で\n" +
									"決断致しましたわ、ふふっ」";
					break;
				case 276:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「はい。従います。\n" +
									"これからはあなたと共に暮らします。\n" +
									"そうすればあなたを、\n" +
									"もっと知ることができるのでしょう」";
					break;
				case 280:
					gameView.message = GameData2.PersonNames[gameView.selectedId] + "「そうね…わかったわ。\n" +
									"あなたと一生を共にしましょう。\n" +
									"ふふっ…こんな異国の地で\n" +
									"骨をうずめることになるとはね」";
					break;
				default:
					System.out.println("kekkon error!");
				}

				// delayMs 1000 goes with mode 96 for the acceptance page that is drawn and waited
				// on just below.
				gameView.delayMs = 1000;
				gameView.setMode(96);

				// Shows the acceptance line, clears the back label and waits for input before the
				// building check.
				gameView.showMessage(0, "");
				gameView.drawFrame();
				GameUtils.waitForSignal(gameView);

				// The wedding needs an area of type 4 with a resident. If pickRandomArea returns
				// -1 or that area's residents entry is -1, the notice is shown in mode 90 and the
				// method returns before flags[27] is set, so no marriage is recorded.
				int destArea = GameRules.pickRandomArea(gameView, 4);
				if(destArea == -1 || (destArea != -1 && gameView.gameState.residents[destArea] == -1) ) {
					gameView.message = "結婚には教会の建設と神父が必要です。";
					gameView.setMode(90);
					return;
				}

				// players[0].params[23] == 0 leads into the ceremony path. Any other value skips
				// to the path whose message says there is no ceremony because it is a remarriage.
				if(gameView.players[0].params[23] == 0) {
					GameUtils.fadeScreen(gameView, 0);

					// flags[27] must hold the new partner before dismissCompanion, which places
					// the person found through flags[27].
					gameView.gameState.flags[27] = gameView.selectedId;
					GameRules.resetPositions(gameView);
					// The player is placed at an offset of 3 and 5 tiles from the chosen area's
					// door for the ceremony in mode 125.
					gameView.players[0].params[0] = StageTileData.doorPositions[destArea][0] + 3;
					gameView.players[0].params[1] = StageTileData.doorPositions[destArea][1] + 5;

					gameView.bonusTimer = 0;
					gameView.actionCount = 0;
					gameView.setMode(125);
					GameUtils.fadeScreen(gameView, 1);
					gameView.playBgm(8);
					// Each pass sleeps 25 ms, advances dayCount and redraws. The exit fires on
					// pass 2051, when actionCount passes 2050, about 51 seconds if each sleep is
					// exact.
					while(true) {
						GameUtils.sleepAdjusted(gameView, 25);
						gameView.dayCount++;

						if (++gameView.actionCount > 2050) {
							GameUtils.fadeScreen(gameView, 0);

							// dismissCompanion sets selectedId to -1, so from here on the partner
							// is reached through flags[27], as the sprite reload and message lines
							// do.
							dismissCompanion(gameView);

							GameUtils.reloadImage(gameView, GameRules.mapSprite(gameView, GameData2.PersonPictures[gameView.gameState.flags[27]], gameView.gameState.flags[27]), 0);

							gameView.message = GameData2.PersonNames[gameView.gameState.flags[27]] + "「私、レストランをやって\nみようと思うの。私に野菜、肉、麦を\n売ってちょうだいね。お料理の\n材料に必要だから」";
							gameView.setMode(96);

							gameView.delayMs = 1000;
							gameView.playBgm(0);
							GameUtils.fadeScreen(gameView, 1);

							// Input and cancel state are cleared so presses made during the
							// ceremony do not act on the first screen after it.
							gameView.inputState = 0;
							gameView.cancelPending = false;

							return;
						}
						gameView.drawFrame();
					}
				}

				// The remarriage path records the same partner but skips the ceremony: one waited
				// message in mode 92, then a fade to the home map.
				gameView.message = GameData2.PersonNames[gameView.selectedId] + "と結婚しました。\n再婚なので、結婚式は\n無しです…。";
				gameView.setMode(92);
				gameView.drawFrame();
				GameUtils.waitForSignal(gameView);

				GameUtils.fadeScreen(gameView, 0);

				// As in the ceremony path, flags[27] is written before dismissCompanion reads it.
				gameView.gameState.flags[27] = gameView.selectedId;
				dismissCompanion(gameView);

				GameRules.resetPositions(gameView);
				// dismissCompanion already put the player at 11,11; resetPositions runs after it
				// and these two lines then set 15,11 before mode 10 and the area's music.
				gameView.players[0].params[0] = 15;
				gameView.players[0].params[1] = 11;

				gameView.setMode(10);
				GameRules.playLocationBgm(gameView);
				GameUtils.fadeScreen(gameView, 1);

			}
		}
	}


    /**
     * Moves the person in selectedId into the household. It expects flags[27] to already hold the
     * partner's id, and it leaves selectedId at -1, so callers needing the partner afterwards must
     * use flags[27].
     */
    public static void dismissCompanion(GameView gameView) {
		// flags[20] holds one person id; it is cleared only when it is this person, before
		// GameRules.dismissUnit is called for them.
		if(gameView.gameState.flags[20] == gameView.selectedId)
			gameView.gameState.flags[20] = -1;
		GameRules.dismissUnit(gameView, gameView.selectedId);

		gameView.players[0].params[0] = 11;
		gameView.players[0].params[1] = 11;
		gameView.players[0].params[2] = 1;

		// The partner goes to 13,11 beside the player's 11,11, with params[3] = 11, the activity
		// whose showNpcLine case gives the restaurant request or partner line.
		gameView.players[gameView.gameState.flags[27]].params[0] = 13;
		gameView.players[gameView.gameState.flags[27]].params[1] = 11;
		gameView.players[gameView.gameState.flags[27]].params[4] = 0;
		gameView.players[gameView.gameState.flags[27]].params[2] = 1;
		gameView.players[gameView.gameState.flags[27]].params[3] = 11;

		// flags[29] is set to 0 only when both flags[28] and flags[29] are -1; any other
		// combination is left as it was.
		if(gameView.gameState.flags[29] == -1 && gameView.gameState.flags[28] == -1)
			gameView.gameState.flags[29] = 0;

		gameView.selectedId = -1;
		GameRules.noop(gameView);
	}

    /**
     * Marries the person the player talks to (selectedId, the groom side) to the bride chosen
     * earlier in candidateIds[selectedIndex]. It saves flags[23] and the player position, plays a
     * 401-frame scene, records the match in both people's params[35], moves the bride into the
     * groom's home, transfers item 135 from player 0 to the bride, then restores the saved values.
     */
    public static void runMatchmakingWedding(GameView gameView) {
		gameView.drawFrame();
		GameUtils.waitForSignal(gameView);

		GameUtils.fadeScreen(gameView, 0);
		// flags[23] is zeroed during the scene and restored at the end; the only exit from the
		// loop is its break, so the restore always runs.
		int old_hookflag = gameView.gameState.flags[23];
		gameView.gameState.flags[23] = 0;

		int destArea = GameRules.pickRandomArea(gameView, 4);

		gameView.showMessage(0, "");

		// The player's position is kept so the player can be returned to where the talk began once
		// the scene at the door is over.
		int old_x = gameView.players[0].params[0];
		int old_y = gameView.players[0].params[1];

		gameView.players[0].params[0] = StageTileData.doorPositions[destArea][0] + 3;
		gameView.players[0].params[1] = StageTileData.doorPositions[destArea][1] + 5;

		gameView.bonusTimer = 0;
		gameView.actionCount = 0;
		gameView.setMode(399);
		GameUtils.fadeScreen(gameView, 1);
		gameView.playBgm(8);
		while(true) {
			GameUtils.sleepAdjusted(gameView, 25);
			gameView.dayCount++;

			// The loop ends on pass 401, about 10 seconds at 25 ms a pass, with a fade-out so the
			// changes below happen on a dark screen.
			if (++gameView.actionCount > 400) {
				GameUtils.fadeScreen(gameView, 0);
				break;
			}

			gameView.drawFrame();
		}

		// selectedIndex must still hold the player's choice from before this call, since it is
		// read only now, after the scene.
		int newWife = gameView.candidateIds[gameView.selectedIndex];

		// The two codes point at each other: groom 19 and bride 27 give the groom 274 and the
		// bride 195. showNpcLine reads the ones digit, 4 for the groom and 5 for the bride, to
		// choose the married lines.
		gameView.players[gameView.selectedId].params[35] = newWife * 10 + 4;

		if(gameView.gameState.flags[20] == newWife)
			gameView.gameState.flags[20] = -1;
		// As in dismissCompanion, the companion slot flags[20] is cleared only if it held the
		// bride, before she is dismissed.
		GameRules.dismissUnit(gameView, newWife);

		gameView.players[newWife].params[35] = gameView.selectedId * 10 + 5;

		// The bride's position comes from columns 4 to 6 of the groom's PersonHomes row, and
		// params[3] = 0 resets her activity.
		gameView.players[newWife].params[0] = GameData2.PersonHomes[gameView.selectedId][4];
		gameView.players[newWife].params[1] = GameData2.PersonHomes[gameView.selectedId][5];
		gameView.players[newWife].params[2] = GameData2.PersonHomes[gameView.selectedId][6];
		gameView.players[newWife].params[4] = 0;
		gameView.players[newWife].params[3] = 0;


		GameRules.noop(gameView);

		// A count of -1 takes one item 135 from player 0, and +1 gives it to the bride.
		GameRules.addItem(gameView, 0, 135, -1);
		GameRules.addItem(gameView, newWife, 135, 1);

		gameView.gameState.flags[23] = old_hookflag;

		gameView.players[0].params[0] = old_x;
		gameView.players[0].params[1] = old_y;

		// After restoring the flag and position, mode 10, the area's music and a fade-in return
		// play to the map, and input is cleared so presses made during the scene are not carried
		// over.
		gameView.setMode(10);
		GameRules.playLocationBgm(gameView);
		GameUtils.fadeScreen(gameView, 1);
		gameView.inputState = 0;
		gameView.cancelPending = false;
	}

    /**
     * Plays the opening scene: story value flags[23] = 1, the player at 111,60, mode 430 for 2201
     * passes of 25 ms, about 55 seconds. It ends by reloading image slot 0, setting the fields for
     * the next step and switching to mode 64.
     */
    public static void playOpeningScene(GameView gameView) {
		GameUtils.fadeScreen(gameView, 0);

		// flags[47] starts at ScreenRenderer.offsetX + 112 and hikeYPos at 0 for the scene; both
		// are set to fixed values again when the scene ends.
		gameView.gameState.flags[47] = ((ScreenRenderer.offsetX) + 112);
		gameView.hikeYPos = 0;

		gameView.gameState.flags[23] = 1;
		gameView.players[0].params[0] = 111;
		gameView.players[0].params[1] = 60;
		gameView.players[0].params[2] = 0;

		gameView.actionCount = 0;
		gameView.setMode(430);
		GameUtils.fadeScreen(gameView, 1);

		GameRules.playLocationBgm(gameView);
		while(true) {
			GameUtils.sleepAdjusted(gameView, 25);
			gameView.dayCount++;

			if (++gameView.actionCount > 2200) {
				GameUtils.reloadImage(gameView, 0, 0);
				// Item 178 is zeroed for player 0, selectedId is set to 43, and flags[47] and
				// flags[48] are set to 109 and 58 before mode 64 takes over. The method returns
				// from inside the loop, with no fade-out here.
				gameView.players[0].itemCounts[178] = 0;
				gameView.itemTarget = -1;
				gameView.selectedId = 43;
				gameView.gameState.flags[47] = 109;
				gameView.gameState.flags[48] = 58;
				gameView.hikeYPos = 0;
				gameView.setMode(64);
				return;
			}

			gameView.drawFrame();
		}

	}


    /**
     * Plays a rest scene: flags[23] = 3, the player at 23,15, mode 431 with music 2 for 3601
     * passes, about 90 seconds. It then advances the story with EventScript.advanceEvent and
     * enters map 10.
     */
    public static void playRestScene(GameView gameView) {
		GameUtils.fadeScreen(gameView, 0);
		gameView.gameState.flags[23] = 3;
		gameView.players[0].params[0] = 23;
		gameView.players[0].params[1] = 15;
		gameView.players[0].params[2] = 0;

		gameView.actionCount = 0;
		gameView.setMode(431);
		GameUtils.fadeScreen(gameView, 1);

		gameView.playBgm(2);

		while(true) {
			GameUtils.sleepAdjusted(gameView, 25);
			gameView.dayCount++;

			if (++gameView.actionCount > 3600) {
				break;
			}

			gameView.drawFrame();
		}

		EventScript.advanceEvent(gameView);
		GameRules.enterMap(gameView, 10);

		// Only inputState is cleared here; cancelPending is left as it was.
		gameView.inputState = 0;
	}

    /**
     * Plays a travel scene and then starts a battle. The scene begins with a fade-in only, since
     * the caller's screen state is used as is.
     */
    public static void playTravelScene(GameView gameView) {
		gameView.actionCount = 0;
		gameView.setMode(432);

		// When flags[31] is 25, actionCount starts at 2700, so only 200 passes (about 5 seconds)
		// play and advanceEvent is skipped. Any other value advances the story and plays the full
		// 2901 passes.
		if(gameView.gameState.flags[31] == 25) {
			gameView.actionCount = 2700;
		} else {
			EventScript.advanceEvent(gameView);
		}

		GameUtils.fadeScreen(gameView, 1);
		while(true) {
			GameUtils.sleepAdjusted(gameView, 25);
			gameView.dayCount++;

			if (++gameView.actionCount > 2900) {
				break;
			}

			gameView.drawFrame();
		}

		// cycleCount, itemTarget and eventA are reset for the battle set up just below.
		gameView.cycleCount = 0;
		gameView.itemTarget = 25;
		gameView.eventA = 0;
		// itemTarget and eventA must be set before this lookup, and all three fields before
		// startBattle reads them. Here it reads EnemyMaxHp[25][0].
		gameView.eventB = GameData2.EnemyMaxHp[gameView.itemTarget][gameView.eventA];
		Battle.startBattle(gameView);

		// Mode 65 is set after Battle.startBattle returns, and input state is cleared so nothing
		// pressed during the scene reaches the battle screen.
		gameView.setMode(65);

		gameView.inputState = 0;
		gameView.cancelPending = false;
	}

    /**
     * Plays the trip home in two phases: a fixed 1100-pass scene in mode 433, then mode 434 with
     * image 64 and music 6, which ends only after at least 650 passes and an input. It then
     * advances the story and shows the arrival dialog.
     */
    public static void playReturnHome(GameView gameView) {
		GameUtils.fadeScreen(gameView, 0);
		gameView.actionCount = 0;
		gameView.setMode(433);

		GameUtils.fadeScreen(gameView, 1);
		while(true) {
			GameUtils.sleepAdjusted(gameView, 25);
			gameView.dayCount++;

			// The >= test ends the loop on the 1100th pass, unlike the > tests in the other
			// scenes, so this phase runs 1100 passes, about 27.5 seconds.
			if (++gameView.actionCount >= 1100) {
				break;
			}

			gameView.drawFrame();
		}

		GameUtils.fadeScreen(gameView, 0);
		GameUtils.reloadImage(gameView, 64, 0);

		gameView.playBgm(6);
		gameView.setMode(434);
		gameView.actionCount = 0;

		GameUtils.fadeScreen(gameView, 1);
		// after the minimum time, wait until input arrives during the sleep
		while(true) {
			// Clearing inputState before each sleep means only input that arrives during this
			// pass's sleep counts. 650 passes set a floor of about 16 seconds before a press can
			// end the scene.
			gameView.inputState = 0;
			GameUtils.sleepAdjusted(gameView, 25);

			if (++gameView.actionCount >= 650 && gameView.inputState != 0) {
				break;
			}

			gameView.drawFrame();
		}

		// inputState and cancelPending are cleared again after the loop, since the press that
		// ended it is still recorded in inputState.
		EventScript.advanceEvent(gameView);
		gameView.inputState = 0;
		gameView.cancelPending = false;

		GameRules.showDialog(gameView, "自分の街に帰りました。");
	}

    /**
     * Plays the ending for person selectedId: a thanks page, then credit pages each faded in and
     * held 10000 ms, a last page held until input, a closing exchange in mode 96, and a return to
     * mode 10. selectedId must be a valid person index, since it is read both at the start and at
     * the end.
     */
    public static void playCreditsRoll(GameView gameView) {
		gameView.message = GameData2.PersonNames[gameView.selectedId] + "「ついに全部揃えましたね！\nさすがは伝説の緑の衣の商人！\n" +
							"あなたは真のトロフィー王です！」";
		gameView.drawFrame();
		// The thanks page waits for input before the first fade, so the credits start only after
		// the player has read it.
		GameUtils.waitForSignal(gameView);
		GameUtils.fadeScreen(gameView, 0);
		// Mode 435 is set once, and each credit page afterwards changes only the message between a
		// fade-out and a fade-in.
		gameView.setMode(435);
		gameView.message = "- 道具屋の冒険 -\n\n開発スタッフ";
		GameUtils.fadeScreen(gameView, 1);
		gameView.playBgm(6);
		// Music 6 starts with the first credit page and runs through every timed page; music 0
		// comes back only for the closing exchange.
		GameUtils.sleepAdjusted(gameView, 10000);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message = "企画\n\nみなと工房";
		GameUtils.fadeScreen(gameView, 1);
		GameUtils.sleepAdjusted(gameView, 10000);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message = "イラスト\n\n青木はるか";
		GameUtils.fadeScreen(gameView, 1);
		GameUtils.sleepAdjusted(gameView, 10000);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message = "音楽\n\nミント音楽室\nHARBOR AUDIO\n森の音源館";
		GameUtils.fadeScreen(gameView, 1);
		GameUtils.sleepAdjusted(gameView, 10000);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message = "プログラム\n\nみなと工房";
		GameUtils.fadeScreen(gameView, 1);
		GameUtils.sleepAdjusted(gameView, 10000);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message = "(C)みなと工房\n\nThank You For Playing!";
		GameUtils.fadeScreen(gameView, 1);
		// Unlike the earlier credit pages, the last one has no timer and stays up until a signal
		// arrives.
		GameUtils.waitForSignal(gameView);
		GameUtils.fadeScreen(gameView, 0);
		gameView.message =  GameData2.PersonNames[gameView.selectedId] + "「これからも頑張って下さい！」\n" +
								gameView.gameState.playerName + "「あれ？何かくれないの？」\n" +
								GameData2.PersonNames[gameView.selectedId] + "「え？世界一の商人に\nお贈りできる物なんてありませんよ」";
		gameView.setMode(96);
		GameUtils.fadeScreen(gameView, 1);
		gameView.playBgm(0);
		GameUtils.waitForSignal(gameView);

		// Mode 10 is set only after the closing exchange has been acknowledged, returning play to
		// the map.
		gameView.setMode(10);
	}

}
