/*
 * Runs per-tick behaviour for actors by reading and rewriting v.players[idx].status: [0] and [1]
 * are tile column and row, [2] a facing code (0 when the row falls, 1 when it rises, 2 when the
 * column falls, 3 when it rises), [3] a state code and [4] a countdown reset to v.speed * 2 after
 * each step. advanceActorState and advanceOrderState switch on the state code, step when the
 * countdown runs out and change state on arrival; order states walk toward status[26]/[27] through
 * stepTowardTarget. chooseAction and its helpers pick an item id and count, and maybeStartEvent
 * records an actor pair in flags[90]/[91].
 */
package jp.selrezo.dboukenlite;

/** 人物AI・行動ロジック. */
public class ActorBehavior {

	/**状態遷移イベント */
	public static void advanceActorState(GameView v, int idx){
		// Only state codes 6, 7, 8, 44 and 45 are handled; any other code leaves the actor
		// untouched. The walking cases lower status[4] on every call and act only once it is zero
		// or below, so with v.speed of 3 the countdown is set to 6 and a step happens every sixth
		// call.
		switch (v.players[idx].status[3]) {
		case 6:
			v.players[idx].status[4]--;

			// The branches are tested in order, and that order fixes the route. From (22,18): row
			// 18 sends it east to column 24, column 24 takes it down to row 15, row 15 takes it
			// west to column 16, and column 16 takes it down to (16,14), where it stops facing 0
			// and switches to state 7.
			if (v.players[idx].status[4] <= 0) {
				if (v.players[idx].status[0] == 16 && v.players[idx].status[1] == 14) {
					v.players[idx].status[3] = 7;
					v.players[idx].status[2] = 0;
					v.players[idx].status[4] = 0;
				} else if (v.players[idx].status[0] == 16) { //南下
					// When canMoveTo refuses the step nothing is reset, so status[4] stays at or
					// below zero and the same step is tried again on the next call.
					if (GameRules.canMoveTo(v, idx, -1, 0, -1)) {
						v.players[idx].status[1]--;
						v.players[idx].status[2] = 0;
						v.players[idx].status[4] = v.speed * 2;
					}
				} else if (v.players[idx].status[1] == 15) { //西進
					if (GameRules.canMoveTo(v, idx, -1, -1, 0)) {
						v.players[idx].status[0]--;
						v.players[idx].status[2] = 2;
						v.players[idx].status[4] = v.speed * 2;
					}
				} else if (v.players[idx].status[0] == 24) { //南下
					if (GameRules.canMoveTo(v, idx, -1, 0, -1)) {
						v.players[idx].status[1]--;
						v.players[idx].status[2] = 0;
						v.players[idx].status[4] = v.speed * 2;
					}
				} else if (v.players[idx].status[1] == 18) { //東進
					if (GameRules.canMoveTo(v, idx, -1, 1, 0)) {
						v.players[idx].status[0]++;
						v.players[idx].status[2] = 3;
						v.players[idx].status[4] = v.speed * 2;
					}
				}
			}
			break;
		case 7:
			// The actor stays in state 7 until flags[23] and flags[26] are both 0, actor 0 stands
			// at (16,12) and v.bonusTimer has run out; the dialogue is then chosen by flags[31],
			// which this method only reads.
			if (v.gameState.flags[23] == 0
					&& v.gameState.flags[26] == 0
					&& v.players[0].status[0] == 16 && v.players[0].status[1] == 12
					&& v.bonusTimer <= 0){
				v.players[idx].status[2] = 1;
				// Turns the actor to facing 1 and reloads image slot 0 with the sprite
				// GameRules.mapSprite builds from PersonPictures[1].
				GameUtils.reloadImage(v, GameRules.mapSprite(v, GameData2.PersonPictures[1], 1 ), 0);
				switch(v.gameState.flags[31]) {
				case 0:
					v.message = GameData2.PersonNames[1] + "「商売の調子はどうじゃ？\n"
							+ "お前の店、ろくに客入っとらんの。\n"
							+ "わしに商売の秘訣を聞きたければ\n"
							+ "いつでも店に来ていいぞ」";
					// The single-page greeting is drawn and held by sleepAdjusted, then
					// v.inputState is cleared and the walk back starts, without waitForSignal or
					// EventScript.advanceEvent.
					v.setMode(96);
					v.drawFrame();
					GameUtils.sleepAdjusted(v, 1000);
					v.inputState = 0;
					v.players[idx].status[3] = 8;
					break;
				case 6:
					// Each page but the last is drawn and then blocks in waitForSignal before the
					// next v.message is set; setMode(96) is called only before the first page.
					v.message = GameData2.PersonNames[1] + "「どうだ？客は入ってるか？\n"
							+ "閑古鳥が鳴いてるようじゃのう」\n"
								+ v.gameState.playerName + "「大きなお世話だ！\n"
									+ "あんたの店よりマシだろ」";
					v.setMode(96);
					v.drawFrame();
					GameUtils.sleepAdjusted(v, 1000);
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「これからの商人は、\n"
							+ "店にひきこもってるだけじゃいかん。\n"
							+ "新たな顧客を開拓する必要がある」\n"
							+ v.gameState.playerName + "「顧客の開拓？」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「この街から北の地に、\n"
							+ GameData2.TownNames[3] + "があり、多くの人々が居る。\n"
							+ "そこへ行き自分の店を宣伝するのじゃ」\n"
							+ v.gameState.playerName + "「城か…初めてだな」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「街についたら、\n"
							+ "人々に割引券をタダで売るのじゃ。\n"
							+ "持っておるだろう？」\n"
							+ v.gameState.playerName + "「ああ、少し持ってる」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「割引券を渡せば、\n"
							+ "この街に来るようになるだろう。\n"
							+ "なお、割引券は商人レベルが上がると、\n2枚ずつ増えるぞ」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「行くのだ、" + v.gameState.playerName + "よ！\n"
							+ "人々にお得なお買い物を広めて、\n"
							+"そしてこの世界を救うのじゃ！」\n"
							+ v.gameState.playerName + "「行くけど、そりゃ大げさだろ」";
					// The last page is only assigned to v.message, not drawn here; the state
					// becomes 8 before EventScript.advanceEvent runs, and since status[4] was left
					// at 0 on arrival the walk back steps on the following call.
					v.players[idx].status[3] = 8;
					EventScript.advanceEvent(v);
					break;
				case 26:
					v.message = GameData2.PersonNames[1] + "「" + v.gameState.playerName + "！最近大手柄を\n"
							+"立てたそうだな！さすがは\n"
							+"わが弟子じゃ、ワハハ！」\n"
							+ v.gameState.playerName + "「いつ弟子になったよ…」";
					v.setMode(96);
					v.drawFrame();
					GameUtils.sleepAdjusted(v, 1000);
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「しかし！強敵を倒しても\n"
							+"それは一流の商人になる事とは\n"
							+"全く関係のないことじゃ」\n"
							+ v.gameState.playerName + "「まぁ、それはごもっとも」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「世界にはまだまだ多くの\n"
							+"凄い商材が眠っておる…伝説の金属、\n"
							+"オリハルコンを超える素材もあると聞く」\n"
							+ v.gameState.playerName + "「へえ、それは凄いな！」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「その素材から装備を作り、\n"
							+"その装備を結晶や聖水で改造して\n"
							+"さらなる上の武器防具を作ることも\n"
							+"できるそうじゃぞ」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「ま、せいぜい精進して\n"
							+"わしのような伝説の商人に\n"
							+"少しでも近づくことじゃな！ワハハ！」\n"
							+ v.gameState.playerName + "「商人王に、俺はなる！」";
					v.players[idx].status[3] = 8;
					EventScript.advanceEvent(v);
					break;
				case 32:
					v.message = GameData2.PersonNames[1] + "「" + v.gameState.playerName + "！相変わらず\n"
							+"忙しそうじゃな、ワハハ！戦いもいいが\n"
							+"商売も頑張らんといかんぞ」\n"
							+ v.gameState.playerName + "「俺も戦いは望まんのだが…」";
					v.setMode(96);
					v.drawFrame();
					GameUtils.sleepAdjusted(v, 1000);
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「ところで、聞く所によると、\n"
							+"この世界には６つのオーブなるものが\n"
							+"存在するようじゃ」\n"
							+ v.gameState.playerName + "「オーブ！？」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = v.gameState.playerName + "「ひょっとして、よくある話で\n"
							+"全部集めるとどんな願い事も\n"
							+"かなえてくれるってやつか？」\n"
							+ GameData2.PersonNames[1] + "「さあ…それは知らんが」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「６つ集めたら、トキオスの\n"
							+"北にある島の真ん中に行くと、\n"
							+"何かが起こるということじゃ」\n"
							+ v.gameState.playerName + "「何か、ねえ…」";
					v.drawFrame();
					GameUtils.sleepAdjusted(v, 1000);
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「ま、気が向いたら\n"
							+"集めてみる事だな。\n"
							+"精進せいよ、我が弟子よ」\n"
							+ v.gameState.playerName + "「もー弟子違うんですけどー」";
					v.drawFrame();
					GameUtils.waitForSignal(v);
					v.message = GameData2.PersonNames[1] + "「あと、この大陸とは別の島に\n"
							+"隠しダンジョンが３つあるぞ。\n"
							+"まだなら行ってみるのじゃ」\n"
							+ v.gameState.playerName + "「いわゆる攻略情報だね」";
					v.players[idx].status[3] = 8;
					EventScript.advanceEvent(v);
					break;
				// Any other flags[31] value skips the dialogue entirely and only starts the walk
				// back.
				default:
					v.players[idx].status[3] = 8;
					break;
				}
			}
			break;
		case 8:
			v.players[idx].status[4]--;

			// Reverse of state 6, again chosen by branch order and taken without a canMoveTo
			// check. From (16,14): column 16 moves it up to row 15, row 15 east to column 24,
			// column 24 up to row 18, and row 18 west to (22,18), where it faces 0 and drops into
			// state 1.
			if (v.players[idx].status[4] <= 0) {
				if (v.players[idx].status[0] == 22 && v.players[idx].status[1] == 18) {
					v.players[idx].status[2] = 0;
					v.players[idx].status[3] = 1; //待機状態へ
				} else if (v.players[idx].status[1] == 18) { //西進
					v.players[idx].status[0]--;
					v.players[idx].status[2] = 2;
					v.players[idx].status[4] = v.speed * 2;
				} else if (v.players[idx].status[0] == 24) { //北上
					v.players[idx].status[1]++;
					v.players[idx].status[2] = 1;
					v.players[idx].status[4] = v.speed * 2;
				} else if (v.players[idx].status[1] == 15) { //東進
					v.players[idx].status[0]++;
					v.players[idx].status[2] = 3;
					v.players[idx].status[4] = v.speed * 2;
				} else if (v.players[idx].status[0] == 16) { //北上
					v.players[idx].status[1]++;
					v.players[idx].status[2] = 1;
					v.players[idx].status[4] = v.speed * 2;
				}
			}
			break;
			// Row 15 is tested first, so from (22,18) the actor goes east to column 24, down that
			// column to row 15, then east along row 15 until it reaches the last map column,
			// GD.mapWidth - 1.
			case 44://東進
				v.players[idx].status[4]--;
				if(v.players[idx].status[4] <= 0){
					if( v.players[idx].status[1] == 15){
						if( v.players[idx].status[0] == GD.mapWidth-1){
							// status[4] is left at or below zero, so state 45 takes its first step
							// on the very next call.
							v.players[idx].status[3] = 45;
						}else{
							v.players[idx].status[0]++;
							v.players[idx].status[2] = 3;
							v.players[idx].status[4] = v.speed * 2;
						}
					}else if( v.players[idx].status[0] ==24){
						v.players[idx].status[1]--;
						v.players[idx].status[2] = 0;
						v.players[idx].status[4] = v.speed * 2;
					}else if( v.players[idx].status[1] == 18){
						v.players[idx].status[0]++;
						v.players[idx].status[2] = 3;
						v.players[idx].status[4] = v.speed * 2;
					}
				}
				break;
			case 45:
				v.players[idx].status[4]--;
				if(v.players[idx].status[4] <= 0){
					// Mirror of state 44: west along row 15 to column 24, up that column to row
					// 18, then west along row 18 to column 22, where it stops in state 1 facing 0.
					if( v.players[idx].status[1] == 18){
						if( v.players[idx].status[0] == 22){
							v.players[idx].status[2] = 0;
							v.players[idx].status[3] = 1;
						}else{
							v.players[idx].status[0]--;
							v.players[idx].status[2] = 2;
							v.players[idx].status[4] = v.speed * 2;
						}
					}else if( v.players[idx].status[0] ==24){
						// Only when flags[63] is 1 does the walk end early at (24,16): the actor
						// faces 1, enters state 1, v.selectedId becomes 1, image slot 0 is
						// reloaded from picture 210 and the view switches to mode 411; otherwise
						// it keeps climbing.
						if( ((v.players[idx].status[1] == 16)) && (v.gameState.flags[63] == 1)){
							v.players[idx].status[2] = 1;
							v.players[idx].status[3] = 1;
							v.selectedId = 1;
							GameUtils.reloadImage(v, GameRules.mapSprite(v, 210, 1) , 0);
							v.setMode(411);
						}else{
							v.players[idx].status[1]++;
							v.players[idx].status[2] = 1;
							v.players[idx].status[4] = v.speed * 2;
						}
					}else if( v.players[idx].status[1] ==15){
						v.players[idx].status[0]--;
						v.players[idx].status[2] = 2;
						v.players[idx].status[4] = v.speed * 2;
					}
				}
				break;
		}
	}

	/**
	 * Steps a tavern order-taker through its cycle: 11/12 idle, 33 walk to the kitchen, 34 wait
	 * there, 35 walk to a seated customer and take the order, 37 carry the dish, 36 walk back, 38
	 * return to the tavern. The six seat slots flags[49] to flags[54] hold customer indices or -1,
	 * flags[55] is the seat being served and flags[56] the dish in progress, -1 when none.
	 */
	public static void advanceOrderState(GameView v, int idx){
		switch(v.players[idx].status[3]){
		case 11://注文係	酒場	注文待ち
		case 12://注文係	酒場	注文待ち
		{
			// Only the actor whose index is stored in flags[27] leaves idle, and only while
			// flags[3] equals exactly 800 and flags[23] is 0; any other order-taker stays in state
			// 11 or 12.
			if(idx == v.gameState.flags[27]
					&& v.gameState.flags[3] == 800
					&& v.gameState.flags[23] == 0){
				v.players[idx].status[3] = 33;
			}
		}
		break;
		case 33://注文係	酒場	キッチンに戻る途中
			v.players[idx].status[4]--;
			if(v.players[idx].status[4] <= 0){
				// Row 18 is checked before column 13, so from (13,11) the actor climbs column 13
				// to row 18 and then goes east to (15,18), where it turns to facing 1 and waits in
				// state 34.
				if(v.players[idx].status[1] == 18){
					v.players[idx].status[2] = 3;
					if((v.players[idx].status[0]) == 15){
						v.players[idx].status[2] = 1;
						v.players[idx].status[3] = 34;
					}else{
						v.players[idx].status[0]++;
						v.players[idx].status[4] = v.speed * 2;
					}
				}else if(v.players[idx].status[0] == 13){
					v.players[idx].status[2] = 1;
					v.players[idx].status[1]++;
					v.players[idx].status[4] = v.speed * 2;
				}
			}
			break;
		case 34://注文係	キッチン	待機状態
		{
  			// The actor keeps working while flags[3] lies strictly between 600 and 2300, or while
  			// flags[74] is above zero; setCustomerTarget raises flags[74] each time a customer
  			// enters state 40. Otherwise it heads back in state 38.
  			if((v.gameState.flags[3] < 2300
  					&& v.gameState.flags[3] > 600)
  					|| v.gameState.flags[74] > 0){
  				if( v.gameState.flags[56] == -1){
  					// With no dish in progress the six seat slots are scanned in order and the
  					// first occupied seat whose customer is in state 40 is taken; the break ends
  					// the loop, so later seats wait for a later pass.
  					for(int i = 0; i < 6; i++){
  						int ii = v.gameState.flags[i+49];
	  					if( (ii != -1) && (v.players[ii].status[3] == 40)	){
	  						v.players[idx].status[3] = 35;
	  						v.players[idx].status[31] = 0;
	  						v.gameState.flags[55] = i;
	  						// Each seat maps to the tile the order-taker walks to; seats 4 and 5
	  						// share (14,20), and for seat 5 state 35 later shifts the target two
	  						// columns east to (16,20).
	  						switch(v.gameState.flags[55]) {
                            case 0: v.players[idx].status[26] = 11; v.players[idx].status[27] = 18;  break;
                            case 1: v.players[idx].status[26] = 13; v.players[idx].status[27] = 18;  break;
                            case 2: v.players[idx].status[26] = 11; v.players[idx].status[27] = 20;  break;
                            case 3: v.players[idx].status[26] = 13; v.players[idx].status[27] = 20;  break;
                            case 4: v.players[idx].status[26] = 14; v.players[idx].status[27] = 20;  break;
                            case 5: v.players[idx].status[26] = 14; v.players[idx].status[27] = 20;  break;}
		  					break;
  						}
  					}
  				}else{
  					// A dish is in progress: status[20], zeroed when state 36 hands over to 34,
  					// counts calls, so preparation takes 30 calls before one of each of the dish's
  					// two ingredients is removed from this actor's items.
  					v.players[idx].status[20]++;
  					if(v.players[idx].status[20] >= 30){
  						int i0 = GameData2.DishIngredientPairs[v.gameState.flags[56]][0];
  						int i1 = GameData2.DishIngredientPairs[v.gameState.flags[56]][1];
  						GameRules.addItem(v,idx,i0, -1);
  						GameRules.addItem(v,idx,i1, -1);
  						v.players[idx].status[3] = 37;
  						v.players[idx].status[31] = 0;
  						// Serving targets sit one column off the serving tile: seats 0 and 1 go
  						// straight to (12,18), while seats 2/3 and 4/5 go to (13,20) or (14,20),
  						// which state 37 then turns into (12,20) or (15,20).
  						switch(v.gameState.flags[55]) {
                        case 0:
                        case 1:
                            v.players[idx].status[26] = 12; v.players[idx].status[27] = 18;  break;
                        case 2:
                        case 3:
                            v.players[idx].status[26] = 13; v.players[idx].status[27] = 20;  break;
                        case 4:
                        case 5:
                            v.players[idx].status[26] = 14; v.players[idx].status[27] = 20;  break;
                        }
  					}
  				}
			}else{
				v.players[idx].status[3] = 38;
			}
  		}
			break;
		case 35://注文係	キッチン	担当のテーブルまで移動
			v.players[idx].status[4]--;
			if(v.players[idx].status[4] <= 0){
					// In mode 0 stepTowardTarget returns false only when the actor already stands
					// on status[26]/[27], so reaching the else branch means it has arrived.
					boolean target = stepTowardTarget(v, idx, 0);
					if( target){
						v.players[idx].status[4] = v.speed * 2;
					}else{
						if(     ((v.players[idx].status[0] == v.players[idx].status[26])
	  							 	&& (v.players[idx].status[1] == v.players[idx].status[27]))){
	  								// Seat 5's first target (14,20) is only a waypoint; the target
	  								// moves to (16,20) and walking resumes on the next call.
	  								if(v.gameState.flags[55] == 5 && (v.players[idx].status[0] ==14)){
	  									v.players[idx].status[26] += 2;
	  								}else{
	  									v.players[idx].status[2] = 1;
	  									// The customer is read back from its seat slot and the
	  									// dish it wants from its status[28]; DishIngredientPairs
	  									// gives the two ingredient item ids, and the order is
	  									// accepted only if this actor holds at least one of each.
	  									int kyaku = v.gameState.flags[v.gameState.flags[55] + 49] ;
	  									int want = v.players[kyaku].status[28];
		  								int i0 = GameData2.DishIngredientPairs[want][0];
		  								int i1 = GameData2.DishIngredientPairs[want][1];
	  									if(		(v.players[idx].itemCounts[i0] > 0)	&& (v.players[idx].itemCounts[i1] > 0 )){
	  										// The conversation is shown only when flags[23] is 0
	  										// and actor 0 stands inside columns 11 to 16 and rows
	  										// 17 to 21; otherwise the order is taken silently.
	  										if(v.gameState.flags[23] == 0
	  												&& (11<=v.players[0].status[0]&& 17<=v.players[0].status[1]
  												 		&&  (v.players[0].status[0]<=16)&&(v.players[0].status[1]<=21))){
												v.message = GameData2.PersonNames[idx] + "「ご注文をどうぞ」\n"
													+ GameData2.PersonNames[kyaku] + "「" + GameData2.DishNames[want] + "をください」\n"
													+ GameData2.PersonNames[idx] + "「かしこまりました、\nお待ちください」";
												v.setMode(92);v.drawFrame();
												GameUtils.waitForSignal(v);
												v.setMode(10);
	  										}
	  										// The customer enters state 41 with status[20] zeroed,
	  										// which also restarts the count tickActorTimer uses;
	  										// the order-taker heads for (14,18) in state 36 and
	  										// flags[56] records the dish that state 34 will
	  										// prepare.
	  										v.players[kyaku].status[3] = 41;// 注文係	注文
	  										v.players[kyaku].status[20] = 0;
				        					v.players[idx].status[26] = 14;
				        					v.players[idx].status[27] = 18;
				        					v.players[idx].status[3] = 36;
				        					v.players[idx].status[31] = 0;
				        					v.gameState.flags[56] = want;
		  								}else{
		  									// 足りない時
			  								if(v.gameState.flags[23] == 0 && (11<=v.players[0].status[0]&& 17<=v.players[0].status[1]
			  										&&  (v.players[0].status[0]<=16)&&(v.players[0].status[1]<=21))){
														v.message = GameData2.PersonNames[idx] + "「ご注文をどうぞ」\n"
													+ GameData2.PersonNames[kyaku] + "「" + GameData2.DishNames[want] + "をください」\n"
													+ GameData2.PersonNames[idx] + "「すみません、材料切れで…」\n"
													+ GameData2.PersonNames[kyaku] + "「え、無いの？じゃ帰る」";
														v.setMode(92);v.drawFrame();
														GameUtils.waitForSignal(v);
														v.setMode(10);
			  								}
			  								// With ingredients missing, setWaitingTarget puts the
			  								// customer in state 43 with a new target and its seat
			  								// slot is set to -1, so state 34 can pick another
			  								// customer; the order-taker walks back with flags[56]
			  								// still -1.
			  								setWaitingTarget(v,kyaku);
			  		  						for(int ii = 0; ii < 6; ii++){
			  		  							if(v.gameState.flags[ii+49] == kyaku ){
			  		  								v.gameState.flags[ii+49] = -1;
			  		  								break;
			  		  							}
			  		  						}
			  								v.players[idx].status[26] = 14;
			  								v.players[idx].status[27] = 18;
			  								v.players[idx].status[3] = 36;
			  								v.players[idx].status[31] = 0;
		  							}
		  					}
					}
				}
			}
			break;
		case 36://注文係	注文	待ち
			v.players[idx].status[4]--;
			if(v.players[idx].status[4] <= 0){
				boolean target = stepTowardTarget(v, idx, 0);
				if( target){
					v.players[idx].status[4] = v.speed * 2;
				}else if((v.players[idx].status[0] == v.players[idx].status[26])	&& (v.players[idx].status[1] == v.players[idx].status[27])){
					// The return goes through (14,18) and then (15,18); only on reaching (15,18)
					// does the actor face 1, zero status[20] and wait again in state 34.
					if( v.players[idx].status[26] ==14){
						v.players[idx].status[26]++;
					}else{
    					v.players[idx].status[3] = 34;
    					v.players[idx].status[2] = 1;
    					v.players[idx].status[20] = 0;
					}
				}
			}
			break;
		case 37://注文係	キッチン→準備完了
			v.players[idx].status[4]--;
			if(v.players[idx].status[4] <= 0){
				boolean target = stepTowardTarget(v, idx, 0);
				if( target){
					v.players[idx].status[4] = v.speed * 2;
				}else {
					// Columns 13 and 14 are waypoints that shift the target one column outward, to
					// 12 or 15; any other column is the serving tile. For seat 3, (13,20) becomes
					// (12,20) and the dish is served there.
					if(v.players[idx].status[0] == v.players[idx].status[26] && (v.players[idx].status[1] == v.players[idx].status[27])){
						if(v.players[idx].status[0] ==13){
							v.players[idx].status[26]--;
						}else if(v.players[idx].status[0] ==14){
							v.players[idx].status[26]++;
						}else{
							// The terrain grid is indexed [row][column]; the tile at row + 1 is
							// changed to 38 only if it currently holds 7.
							if(v.gameState.terrain[v.players[idx].status[1]+1][v.players[idx].status[0]] == 7){
								v.gameState.terrain[v.players[idx].status[1]+1][v.players[idx].status[0]] = 38;
							}
	    					v.players[idx].status[2] = 1;
	    					int kyaku = v.gameState.flags[v.gameState.flags[55] + 49];
	    					int want = v.players[kyaku].status[28];
							if( v.gameState.flags[23] == 0
									&& (11<=v.players[0].status[0]&& 17<=v.players[0].status[1]
										&&  (v.players[0].status[0]<=16)&&(v.players[0].status[1]<=21))){
										v.message = GameData2.PersonNames[idx] + "「お待たせしました、\n" + GameData2.DishNames[want] + "です。どうぞ！」\n"
														+ GameData2.PersonNames[kyaku] + "「待ってました！おいしそー」";
										v.setMode(92);v.drawFrame();
										GameUtils.waitForSignal(v);
										v.setMode(10);
							}
	    					// The customer enters state 42 with status[20] zeroed; the order-taker
	    					// heads back through (14,18) and flags[56] is cleared, so state 34
	    					// looks for the next seated customer.
	    					v.players[kyaku].status[3] = 42;// 注文係	完成品を提供
	    					v.players[kyaku].status[20] = 0;
	    					v.players[idx].status[26] = 14;
	    					v.players[idx].status[27] = 18;
	    					v.players[idx].status[3] = 36;
	    					v.players[idx].status[31] = 0;
	    					v.gameState.flags[56] = -1;
						}
					}
				}
			}
			break;
		case 38://注文係	酒場に戻る
			v.players[idx].status[4]--;
			if(v.players[idx].status[4] <= 0){
				// Column 13 is tested first, so from (15,18) the actor walks west along row 18 to
				// column 13 and then down to (13,11), where it faces 1 and returns to state 11.
				if(v.players[idx].status[0] == 13){
					v.players[idx].status[2] = 0;
					if(v.players[idx].status[1] == 11){
						v.players[idx].status[2] = 1;
						v.players[idx].status[3] = 11;
					}else{v.players[idx].status[1]--;
	    					v.players[idx].status[4] = v.speed * 2;
					}
				}else if(v.players[idx].status[1] == 18){
					v.players[idx].status[2] = 2;
					v.players[idx].status[0]--;
					v.players[idx].status[4] = v.speed * 2;
				}
			}
			break;
		}
	}

	/**
	 * Places an actor on one of three entry tiles chosen by status[17]: 0 gives (19,0) facing 1, 1
	 * gives (0,15) facing 3 and 2 gives (45,15) facing 2; any other value leaves position and
	 * facing as they were.
	 */
	public static void setStartPosition(GameView v, int idx){
		switch(v.players[idx].status[17]){
		case 0:	v.players[idx].status[0] = 19;	v.players[idx].status[1] = 0;	v.players[idx].status[2] = 1;	break;
		case 1:	v.players[idx].status[0] = 0;	 v.players[idx].status[1] = 15;	v.players[idx].status[2] = 3;	break;
		case 2:	v.players[idx].status[0] = 45;	 v.players[idx].status[1] = 15; v.players[idx].status[2] = 2;	break;
		}
	}

	/**
	 * Actors held in seat slots flags[49] to flags[52] aim for (13,15); any other actor, including
	 * those in flags[53] and flags[54], aims for (14,15).
	 */
	public static void setDefaultTarget(GameView v, int idx){
		if( (idx == v.gameState.flags[49]) || (idx == v.gameState.flags[50]) || (idx == v.gameState.flags[51]) || (idx == v.gameState.flags[52])){
			v.players[idx].status[26] = 13; v.players[idx].status[27] = 15;
		}else{
		    v.players[idx].status[26] = 14; v.players[idx].status[27] = 15;}
	}

	/**
	 * Advances a customer's target in stages keyed by its current row. On row 15 it only adds 3 to
	 * the target row, turning a target row of 15 into 18; on row 18 it picks the tile for the
	 * actor's seat slot; past row 18 it finishes the approach.
	 */
	public static void setCustomerTarget(GameView v, int idx){
		if( (v.players[idx].status[1]) == 15){
				v.players[idx].status[27] += 3;
		}else if( (v.players[idx].status[1]) == 18){
			if(idx == v.gameState.flags[49]){
				v.players[idx].status[26] = 11; v.players[idx].status[27] = 19;
			}else if(idx == v.gameState.flags[50]){
			    v.players[idx].status[26] = 13; v.players[idx].status[27] = 19;
			}else if(idx == v.gameState.flags[51]){
				v.players[idx].status[26] = 11;v.players[idx].status[27] = 21;
			}else if(idx == v.gameState.flags[52]){
			    v.players[idx].status[26] = 13; v.players[idx].status[27] = 21;
			} else if(idx == v.gameState.flags[53]) {
				v.players[idx].status[26] = 14; v.players[idx].status[27] = 21;
			} else if(idx == v.gameState.flags[54]){
				v.players[idx].status[26] = 14; v.players[idx].status[27] = 20;
			}
	 	}else if( (v.players[idx].status[1]) > 18){
			// Seat flags[54] first targets (14,20); at row 20 the target moves on to (16,21), and
			// only at row 21 does it reach the seated branch.
			if(idx == v.gameState.flags[54] && (  v.players[idx].status[1]) == 20 ) {
				v.players[idx].status[26] = 16; v.players[idx].status[27] = 21;
			} else {
				// Seats 0, 2 and 4 face 3 and seats 1, 3 and 5 face 2; an actor in no seat slot
				// keeps its facing but still enters state 40 and still counts toward flags[74].
				if(idx == v.gameState.flags[49]){v.players[idx].status[2] = 3;
				}else if(idx == v.gameState.flags[50]){v.players[idx].status[2] = 2;
				}else if(idx == v.gameState.flags[51]){v.players[idx].status[2] = 3;
				}else if(idx == v.gameState.flags[52]){v.players[idx].status[2] = 2;
				}else if(idx == v.gameState.flags[53]) {v.players[idx].status[2] = 3;
				}else if(idx == v.gameState.flags[54]){v.players[idx].status[2] = 2;
				}
				// State 40 is what state 34 of advanceOrderState scans for, and a flags[74] above
				// zero keeps the order-taker working outside the flags[3] window.
				v.players[idx].status[3] = 40;
				v.gameState.flags[74]++;
			}
		}
	}

	/**
	 * Puts a customer in state 43 and picks a target by its column: column 11 gives (11,18),
	 * column 16 gives (16,20), otherwise (14,15) from column 14 upward or (13,15) below it.
	 */
	public static void setWaitingTarget(GameView v, int idx){
		v.players[idx].status[3] = 43;
		if( (v.players[idx].status[0]) == 11)      { v.players[idx].status[26] = 11; v.players[idx].status[27] = 18;
		}else if( (v.players[idx].status[0]) == 16){v.players[idx].status[26] = 16; v.players[idx].status[27] = 20;
		}else{
			if( v.players[idx].status[0]  >= 14){ v.players[idx].status[26] = 14;
			}else{                            v.players[idx].status[26] = 13;}
		    					        			v.players[idx].status[27] = 15;
		}
	}

	/**
	 * Takes one tile step along a single axis toward status[26]/[27] and returns true if it moved.
	 * Mode 0 always steps; modes 1 and 2 first call canMoveTo and then step only if v.bonusA is
	 * non-zero (mode 1) or exactly -1 (mode 2); any other mode never steps.
	 */
	public static boolean stepTowardTarget(GameView v, int idx, int mode){
		boolean walk = false;
		// p: 0ならY軸、1ならX軸を合わせる。後の条件ほど優先される
		int p = 1;
		// Later rules override earlier ones. Actor (20,15) aiming at (13,20): no rule fires, so it
		// goes west to column 19; there the column-19 rule turns it to rows until row 20; then the
		// below-19 rule sends it west to 13. Only the first rule sets 0 without a row difference,
		// and it needs equal columns, so in mode 0 a false result means arrival.
		if( v.players[idx].status[0] == v.players[idx].status[26]){p = 0;} //X軸に差なし
		if( (v.players[idx].status[1] < 15) && (v.players[idx].status[1] != v.players[idx].status[27])){ p = 0;}
		if( (v.players[idx].status[0] < 19) && (v.players[idx].status[0] != v.players[idx].status[26])){ p = 1;}
		if( (v.players[idx].status[0] == 19) && (v.players[idx].status[1] != v.players[idx].status[27])){ p = 0;}
		if( (v.players[idx].status[0] == 29) && (v.players[idx].status[1] ==15) && (v.players[idx].status[1] < v.players[idx].status[27])){ p = 0;}
		if( (v.players[idx].status[0] == 29) && (v.players[idx].status[1] > 15) && (v.players[idx].status[1] != v.players[idx].status[27])){ p = 0;}
		if( (v.players[idx].status[1] == 14) && (v.players[idx].status[1] < v.players[idx].status[27])){ p = 0;}
		if( p == 0){//Y軸を合わせる
		    if( v.players[idx].status[1] > v.players[idx].status[27]){	//Y軸おかしい（南行）
		    	// The return value of canMoveTo is ignored; the step then depends on v.bonusA as
		    	// it stands after that call.
		    	if( mode > 0){
		    		GameRules.canMoveTo(v, idx, -1, 0, -1);
		    	}
		    	if((mode == 0) || ((mode == 1) && (v.bonusA != 0)) || ((mode == 2) && (v.bonusA == -1) )){
                    v.players[idx].status[2] = 0;
                    v.players[idx].status[1]--;
                    walk = true;
		    	}
		    	}else if( v.players[idx].status[1] < v.players[idx].status[27]){ //Y軸おかしい（北行）
		    		if( mode > 0){
			    		GameRules.canMoveTo(v, idx, -1, 0, 1);
			    	}
			    	if((mode == 0) || ((mode == 1) && (v.bonusA != 0)) || ((mode == 2) && (v.bonusA == -1) )){
	                    v.players[idx].status[2] = 1;
	                    v.players[idx].status[1]++;
	                    walk = true;
			    	}
		    	}
	    }	else{	//X軸を合わせる
		    	if(v.players[idx].status[0] > v.players[idx].status[26]){
		    		if( mode > 0){
			    		GameRules.canMoveTo(v, idx, -1, -1, 0);
			    	}
			    	if((mode == 0) || ((mode == 1) && (v.bonusA != 0)) || ((mode == 2) && (v.bonusA == -1) )){
	                    v.players[idx].status[2] = 2;
	                    v.players[idx].status[0]--;
	                    walk = true;}
		    	}else if(v.players[idx].status[0] < v.players[idx].status[26]){
		    		if( mode > 0){
			    		GameRules.canMoveTo(v, idx, -1, 1, 0);
			    	}
			    	if((mode == 0) || ((mode == 1) && (v.bonusA != 0)) || ((mode == 2) && (v.bonusA == -1) )){
	                    v.players[idx].status[2] = 3;
	                    v.players[idx].status[0]++;
	                    walk = true;
			    	}
		    	}else{System.out.println("target_walk " + idx + " x_axis ERROR!");}
	    }	return walk;
	}

	// Steps one tile toward the target; when both axes differ the vertical step is tried first, then the horizontal one.
	public static boolean moveTowardTarget(GameView v, int idx, boolean func){
		boolean walk = false;
		// compareCoordinates gives -1, 0 or 1 per axis, so each call moves at most one tile.
		// Example: at (10,10) aiming at (12,8), x2 is 1 and y2 is -1; stepX becomes 0, so (10,9)
		// is tested, and if it is not passable the fallback moves to (11,10) facing 3.
		int x2 = compareCoordinates(v.players[idx].status[0], v.players[idx].status[26]);
		int y2 = compareCoordinates(v.players[idx].status[1], v.players[idx].status[27]);
		if ((x2 != 0) || (y2 != 0)) {
			int stepX;
			if ((x2 != 0) && (y2 != 0)) {stepX = 0;}else{stepX = x2;}
			// flags[23] を一時的に 0 にしてタイルを調べる
			int test = v.gameState.flags[23];
			v.gameState.flags[23] = 0;
			int tile = GameRules.getTile(v, v.players[idx].status[0] + stepX, v.players[idx].status[1] + y2);
			v.gameState.flags[23] = test;
			boolean passable = GameRules.isPassable(v, tile);
			// With func set, canMoveTo is consulted before anything moves, and a v.bonusA of 0
			// ends the call with false, leaving the position unchanged.
			if( func ){
				GameRules.canMoveTo(v, idx, -1, stepX, y2);
				if(v.bonusA == 0){return false;}
			}
			// x2 is overwritten with the column step actually taken so the facing code below
			// matches the move.
			if (passable) {
				v.players[idx].status[0] += stepX;
				v.players[idx].status[1] += y2;
				x2 = stepX;
			} else {
				// Blocked with both axes differing (stepX 0, y2 non-zero), the row step is dropped
				// and the column step is taken without another isPassable test; blocked with only
				// one axis differing, the call prints an error and returns false without moving.
				if((stepX != 0) && (y2 != 0) ){x2 = 0;}
				else if( (y2 == 0) || (x2 == 0) ){System.out.println("target_walk2 ERROR!! " + idx); return false;}
				else{y2 = 0;}
				if( func ){
					GameRules.canMoveTo(v, idx, -1, x2, y2);
					if(v.bonusA == 0){return false;}
				}
				v.players[idx].status[0] += x2;	v.players[idx].status[1] += y2;
			}
				if(y2 == -1){v.players[idx].status[2] = 0;
				}else if(y2 == 1){	v.players[idx].status[2] = 1;
				}else if(x2 ==-1){ v.players[idx].status[2] = 2;
				}else{				v.players[idx].status[2] = 3;}
			walk = true;
		}
		return walk;
	}

	/**
	 * Returns the sign of jS minus iin by comparison alone, so large values cannot overflow: (5,
	 * 8) gives 1, (8, 5) gives -1 and equal values give 0.
	 */
	public static int compareCoordinates(int iin, int jS){
		int ans = 0;
		if (jS == iin) {
			ans = 0;
		} else {
			if (jS > iin) {ans = 1;
			} else {   ans = -1;}
		}
		return ans;
	}

	/**
	 * Chooses what an actor handles this turn, by actor index. Some cases fill status[7]/[8] with
	 * an item id and count and pass them straight to GameRules.addItem; others fill status[5]/[6]
	 * and run applyActionCost, which may adjust money or fall back to chooseRandomAction. Returns
	 * false only when that money check or the fallback fails.
	 */
	public static boolean chooseAction(GameView v, int idx) {// NPCの行動
		// All four slots start at -1, so a branch that fills one pair leaves the other at -1.
		v.players[idx].status[5] = -1;
		v.players[idx].status[6] = -1;
		v.players[idx].status[7] = -1;
		v.players[idx].status[8] = -1;
		{
			switch (idx) {
			case 2:
			case 5:
			case 14:
                // Draw 0 adds item 102, draw 1 item 101, draws 2 to 4 an item id from 138 upward,
                // and every other draw falls to default; when GameRules.getSeason is above 0 the
                // counts of item 101 and the default items are raised.
                switch (v.randomInt(10)) {
                case 1:	v.players[idx].status[7] = 101; v.players[idx].status[8] = v.randomInt(2) + 1;
						if(GameRules.getSeason(v) > 0){
							v.players[idx].status[8] += v.randomInt(3);}
						GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]); break;
	            case 2: case 3: case 4: v.players[idx].status[7] = v.randomInt(4)+138;
	                			 v.players[idx].status[8] = v.randomInt(2) + 2;
	                			 GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]); break;
	            case 0: v.players[idx].status[7] = 102; v.players[idx].status[8] = 1;
	            		GameRules.addItem(v,idx, 102, 1); break;
	            // In default, actor 5 gets item 83 when randomInt(2) is 0, with no season bonus;
	            // otherwise item 77, or once flags[31] exceeds 13 sometimes one of 147 to 149,
	            // each with a larger count in season.
	            default:if(     ((idx == 5)) && (v.randomInt(2) == 0)){
			                v.players[idx].status[7] = 83; v.players[idx].status[8] = 1;
							GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]);
	            		}else{
		            		if(v.gameState.flags[31] >13 && (v.randomInt(4) == 0)){
		            			switch(v.randomInt(3)){
		            			case 0: v.players[idx].status[7] = 147; break;
		            			case 1: v.players[idx].status[7] = 148; break;
		            			case 2: v.players[idx].status[7] = 149; break;
		            			}
		            			 v.players[idx].status[8] = v.randomInt(3) + 2;
		            		}else{
						     	v.players[idx].status[7] = 77;
							 	v.players[idx].status[8] = v.randomInt(3) + 2;
		            		}
		            		if(GameRules.getSeason(v) > 0){
		            			v.players[idx].status[8] += (v.randomInt(6) + 2);}
		            		GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]);
	            		} break;}
                break;
			case 3:

                // Season only matters on draws 0 and 1, which then give item 84 instead of 82; the
                // pick is added with addItem after the switch with no money check.
                switch (v.randomInt(10)) {
                case 0: case 1: if(GameRules.getSeason(v) > 0){
                					v.players[idx].status[7] = 84;
                				}else{v.players[idx].status[7] = 82;}
                				v.players[idx].status[8] = 1; break;
                case 2: case 3: case 4: v.players[idx].status[7] = 82;
								 v.players[idx].status[8] = 1; break;
                case 5: case 6: v.players[idx].status[7] = 80;
		                		 v.players[idx].status[8] = v.randomInt(5) + 1; break;
                default: v.players[idx].status[7] = 81;
		                		 v.players[idx].status[8] = 1;  break;}
                GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]); break;
			case 4:
			case 9:
				// A break after applyActionCost succeeds ends the outer switch, so chooseAction
				// returns true; when neither random test passes the whole choice is delegated to
				// chooseRandomAction.
				if (v.randomInt(4) == 0) {
                	v.players[idx].status[5] = 103;
					v.players[idx].status[6] = v.randomInt(2) + 1;
	                if(!applyActionCost(v,idx)) {return false;}
					break;
				} else if( (v.randomInt(7) == 0)){
                	v.players[idx].status[5] = v.randomInt(4)+142;
					v.players[idx].status[6] = v.randomInt(3) + 1;
					if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += (v.randomInt(4)+1); }
                	if(!applyActionCost(v,idx)) {return false;}
                	break;
				} else {
					return(chooseRandomAction(v, idx));
				}

			case 10:
				if (v.randomInt(4) == 0) {
                	v.players[idx].status[5] = v.randomInt(4)+142;
					v.players[idx].status[6] = v.randomInt(3) + 10;
					if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += v.randomInt(6); }
                	if(!applyActionCost(v,idx)) {return false;}
                	break;
				} else {
					return(chooseRandomAction(v, idx));
				}
			case 11:
			case 28:
			case 34:
			case 35:
			case 36:
				switch (v.randomInt(5)) {
                case 0: v.players[idx].status[5] = 129; break;
                case 1: v.players[idx].status[5] = 130; break;
                case 2: v.players[idx].status[5] = 131; break;
                case 3: v.players[idx].status[5] = 132; break;
                case 4: v.players[idx].status[5] = 133; break;
				}
				v.players[idx].status[6] = v.randomInt(3) + 1;
				if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += (v.randomInt(3)+1); }
				if(!applyActionCost(v,idx)) {return false;}
				break;
			case 13:
			case 15:
			case 16:
			case 17:
			case 21:
			case 22:
					if (v.randomInt(2) == 0) {
						int tt = v.randomInt(7);
						if(GameRules.getSeason(v) > 0){tt = v.randomInt(10);}
						switch (tt) {
                        case 0: v.players[idx].status[5] = 12; break;
                        case 1: v.players[idx].status[5] = 13; break;
                        case 2: v.players[idx].status[5] = 59; break;
                        case 3: v.players[idx].status[5] = 38; break;
                        case 4: v.players[idx].status[5] = 14; break;
                        case 5: v.players[idx].status[5] = 40; break;
                        case 6: v.players[idx].status[5] = 61; break;
                        case 7: v.players[idx].status[5] = 15; break;
                        case 8: v.players[idx].status[5] = 41; break;
                        case 9: v.players[idx].status[5] = 62; break;
						}
						v.players[idx].status[6] = 1;
						if(!applyActionCost(v,idx)) {return false;}
					} else {
						return(chooseRandomAction(v, idx));
					}
                	break;
			case 19:
				switch (v.randomInt(16)) {
                case 0: v.players[idx].status[5] = 135; break;
                case 1: v.players[idx].status[5] = 16; break;
                case 2: v.players[idx].status[5] = 42; break;
                case 3: v.players[idx].status[5] = 63; break;
                case 4: v.players[idx].status[5] = 112; break;
				case 5: v.players[idx].status[5] = 113; break;
				case 6: v.players[idx].status[5] = 114; break;
				case 7: v.players[idx].status[5] = 115; break;
				case 8: v.players[idx].status[5] = 116; break;
				case 9: v.players[idx].status[5] = 117; break;
				case 10: v.players[idx].status[5] = 118; break;
				case 11: v.players[idx].status[5] = 119; break;
				case 12: v.players[idx].status[5] = 120; break;
				case 13: v.players[idx].status[5] = 121; break;
				case 14: v.players[idx].status[5] = 122; break;
				case 15: v.players[idx].status[5] = 123; break;
				}
				v.players[idx].status[6] = 1;
				if(!applyActionCost(v,idx)) {return false;}
				break;
			case 20:
			case 30:
				{
				int area = -1;
				// status[22] above 2 indexes areaTypes at status[22] - 3; otherwise area stays -1.
				// Item 134 is skipped only where the area type is 4, and it is kept only when
				// money already covers price times count, with no top-up; otherwise
				// chooseRandomAction replaces the choice.
				if(v.players[idx].status[22] > 2){area = v.gameState.areaTypes[v.players[idx].status[22] - 3];}
				if (area != 4 && v.randomInt(2) == 0) {
	                	v.players[idx].status[5] = 134;
	                	v.players[idx].status[6] = v.randomInt(2) + 1;
	                	if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += (v.randomInt(2)); }
	                	if(v.players[idx].money[0] >= ItemData.itemPrices[v.players[idx].status[5]] * v.players[idx].status[6]){return true;}
				}
				return(chooseRandomAction(v, idx));
				}
			case 25:
				{int ad = 0;
				if(GameRules.getSeason(v) > 0){ad += v.randomInt(5) + 1;}
				// Only draws 3 to 7 use a random count plus the season bonus ad; every other
				// listed item is taken one at a time.
				switch(v.randomInt(12)){
                case 0: v.players[idx].status[5] = 78; v.players[idx].status[6] = 1; break;
				case 1: v.players[idx].status[5] = 85; v.players[idx].status[6] = 1; break;
				case 2: v.players[idx].status[5] = 86; v.players[idx].status[6] = 1; break;
				case 3: v.players[idx].status[5] = 94; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
                case 4: v.players[idx].status[5] = 95; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
                case 5: v.players[idx].status[5] = 96; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
                case 6: v.players[idx].status[5] = 97; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
                case 7: v.players[idx].status[5] = 98; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
				case 8: v.players[idx].status[5] = 172; v.players[idx].status[6] = 1; break;
				case 9: v.players[idx].status[5] = 169; v.players[idx].status[6] = 1; break;
				case 10: v.players[idx].status[5] = 170; v.players[idx].status[6] = 1; break;
				case 11: v.players[idx].status[5] = 171; v.players[idx].status[6] = 1; break;
				default: break;
				}
				if(!applyActionCost(v,idx)) {return false;}
				break;}
			case 27:
				if (v.randomInt(2) == 0) {
					int ad = 0;
					if(GameRules.getSeason(v) > 0){ad = v.randomInt(5)+1;}
					switch (v.randomInt(3)) {
	                	case 0: v.players[idx].status[5] = 103; v.players[idx].status[6] = v.randomInt(3) + 1 + ad; break;
	                	case 1: v.players[idx].status[5] = 101; v.players[idx].status[6] = (ad/2) + 1; break;
	                	case 2: v.players[idx].status[5] = 112; v.players[idx].status[6] = 1; break;
					}
					if(!applyActionCost(v,idx)) {return false;}
				} else {
					return(chooseRandomAction(v, idx));
				}
				break;
			case 31:
			case 40:
			case 41:
			case 42:
				{
				// Items are added directly with addItem; in season rdse2 is raised, and items 138
				// to 141 get half of it by integer division, so an rdse2 of 5 adds 2.
				int ii = v.randomInt(15);
				int rdse2 = 0;
				if(GameRules.getSeason(v) > 0){rdse2 = v.randomInt(5)+2;}
				switch(ii){
                case 0: v.players[idx].status[7] = 177; v.players[idx].status[8] = 1; break;
				case 1: v.players[idx].status[7] = 100; v.players[idx].status[8] = v.randomInt(3) + 1; break;
                case 2: v.players[idx].status[7] = 127; v.players[idx].status[8] = v.randomInt(3) + 1; break;
				case 3:	v.players[idx].status[7] = 5; if ((v.randomInt(3) == 0)) {v.players[idx].status[7] = 176; }
												 v.players[idx].status[8] = 1; break;
				case 4: v.players[idx].status[7] = 147; v.players[idx].status[8] = v.randomInt(6) + 5 + rdse2; break;
                case 5: v.players[idx].status[7] = 148; v.players[idx].status[8] = v.randomInt(4) + 3 + rdse2; break;
                case 6: v.players[idx].status[7] = 149; v.players[idx].status[8] = v.randomInt(4) + 3 + rdse2; break;
                case 7: v.players[idx].status[7] = 138; v.players[idx].status[8] = v.randomInt(3) + 2 + rdse2/2; break;
                case 8: v.players[idx].status[7] = 139; v.players[idx].status[8] = v.randomInt(3) + 2 + rdse2/2; break;
                case 9: v.players[idx].status[7] = 140; v.players[idx].status[8] = v.randomInt(3) + 2 + rdse2/2; break;
                case 10: v.players[idx].status[7] = 141; v.players[idx].status[8] = v.randomInt(3) + 2 + rdse2/2; break;
                case 11: v.players[idx].status[7] = 105; v.players[idx].status[8] = 1; break;
                case 12: v.players[idx].status[7] = 106; v.players[idx].status[8] = 1; break;
                case 13: v.players[idx].status[7] = 107; v.players[idx].status[8] = 1; break;
                case 14: v.players[idx].status[7] = 146; v.players[idx].status[8] = v.randomInt(2) + 2 + rdse2; break;
                default: break;
                }
			GameRules.addItem(v,idx,v.players[idx].status[7],v.players[idx].status[8]); break;}
			case 37:
			case 38:
			case 48:
			case 49:
			case 50:
				if (v.randomInt(2) == 0) {
                    v.players[idx].status[5] = 159;
					v.players[idx].status[6] = v.randomInt(2) + 1;
					if(GameRules.getSeason(v) > 0){v.players[idx].status[6] = v.randomInt(5) + 1;}
					if(!applyActionCost(v,idx)) {return false;}
				} else {
					return(chooseRandomAction(v, idx));
				}
				break;
			case 44:
			case 45:
			case 46:
			case 47:
				v.players[idx].status[6] = v.randomInt(2) + 1;
				if(GameRules.getSeason(v) > 0){v.players[idx].status[6] = v.randomInt(5) + 1;}
				switch (v.randomInt(3)) {
                case 0: v.players[idx].status[5] = 156; break;
                case 1: v.players[idx].status[5] = 157; break;
                case 2: v.players[idx].status[5] = 158; break;
				}
				if(!applyActionCost(v,idx)) {return false;}
				break;
			case 53: {
				if ((v.randomInt(3) == 0)) {
					v.players[idx].status[5] = 146;
					v.players[idx].status[6] = v.randomInt(2) + 1;
					if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += v.randomInt(3); }
					if(!applyActionCost(v,idx)) {return false;}
				} else {
					return(chooseRandomAction(v, idx));
					}
				}
				break;
			default:
				return(chooseRandomAction(v, idx));
			}// switch
		}
		return true;
	}

	/**
	 * Checks that the actor can pay price times count for status[5]/[6]. Below status[22] 3, money
	 * is first raised to at least 20 and, if still short, increased by the full cost, so the check
	 * passes: money 5, price 30, count 2 gives 20 and then 80. From 3 up, a shortfall discards the
	 * choice and returns chooseRandomAction's result.
	 */
	private static boolean applyActionCost(GameView v, int idx) {
	    boolean out = true;
	    if((v.players[idx].status[22] < 3) && (v.players[idx].money[0] < 20)){v.players[idx].money[0] = 20;}
		if(v.players[idx].money[0] < ItemData.itemPrices[v.players[idx].status[5]] * v.players[idx].status[6]){
			if(v.players[idx].status[22] < 3){
				v.players[idx].money[0] += ItemData.itemPrices[v.players[idx].status[5]] * v.players[idx].status[6];
			} else {
				out = chooseRandomAction(v, idx);
			}
		}
		return out;
	}

	/**
	 * Counts an actor's stay, except for actors 24 and 26. The limit 240 plus randomInt(30) is
	 * drawn anew on every call, so the tick on which it is reached varies; then addStat is called
	 * with -1 and sendHome runs.
	 */
	public static void tickActorTimer(GameView v, int idx) {
		if ((idx != 24) && (idx != 26)) {
	         // While flags[26] is 1 and v.bonusA is non-zero, sendHome runs on every call, before
	         // the stay counter is touched.
	         if (v.gameState.flags[26] == 1 && v.bonusA != 0) {
				GameRules.sendHome(v, idx);
			}
			// status[20] is the same counter that advanceOrderState zeroes for a customer when its
			// order is taken or served, so those events restart this count.
			v.players[idx].status[20]++;
			if (v.players[idx].status[20] >= v.randomInt(30) + 240) {
				GameRules.addStat(v,idx, -1);
				GameRules.sendHome(v, idx);
			}
		}
	}

	/**
	 * Fallback choice: when randomInt(6) is 0, an item from 150 to 155 with a small count;
	 * otherwise item 0, 1 or 3 with a count that spends about 24 money: price 8 and a draw of 3
	 * gives (24 - 3) / 8 = 2, and any result below 1 becomes 1.
	 */
	private static boolean chooseRandomAction(GameView v, int idx) {
		boolean out = false;
		if (v.randomInt(6) == 0) {
			switch (v.randomInt(6)) {
            case 0: v.players[idx].status[5] = 150; break;
            case 1: v.players[idx].status[5] = 151; break;
            case 2: v.players[idx].status[5] = 152; break;
            case 3: v.players[idx].status[5] = 153; break;
			case 4: v.players[idx].status[5] = 154; break;
			case 5: v.players[idx].status[5] = 155; break;
			}
			v.players[idx].status[6] = v.randomInt(3) + 1;
			if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += v.randomInt(4); }
		} else {
			switch (v.randomInt(3)) {
			case 0: v.players[idx].status[5] = 0; break;
            case 1: v.players[idx].status[5] = 1; break;
            case 2: v.players[idx].status[5] = 3; break;
			}
			v.players[idx].status[6] = (24 - v.randomInt(8)) / ItemData.itemPrices[v.players[idx].status[5]];
			if (v.players[idx].status[6] < 1) {
				v.players[idx].status[6] = 1;
			}
			if(GameRules.getSeason(v) > 0){v.players[idx].status[6] += v.randomInt(7); }
		}
		// Same money rule as applyActionCost, except that from status[22] 3 upward the count is
		// cut to what the money buys: money 50 at price 8 gives 6. Only when that count is 0 or
		// less does it return false.
		if((v.players[idx].status[22] < 3) && (v.players[idx].money[0] < 20)){v.players[idx].money[0] = 20;}
		if(v.players[idx].money[0] < v.players[idx].status[6] * ItemData.itemPrices[v.players[idx].status[5]]){
			if(v.players[idx].status[22] < 3){
				v.players[idx].money[0] += v.players[idx].status[6] * ItemData.itemPrices[v.players[idx].status[5]];
			} else {
				v.players[idx].status[6] = v.players[idx].money[0] / ItemData.itemPrices[v.players[idx].status[5]];
				if (v.players[idx].status[6] <=0) {
					return out;
				}
			}
		}
		return true;
	}

	/**
	 * Records at most one pairing: it acts only while flags[90] is -1 and, when a random roll
	 * succeeds for one of the listed actors, stores that actor in flags[90] and a partner in
	 * flags[91]. Nothing here sets flags[90] back to -1. Returns true only when the flags were
	 * written.
	 */
	public static boolean maybeStartEvent(GameView v, int idx) {
		boolean done = false;
		if (v.gameState.flags[90] == -1) {
			switch (idx) {
			case 2:
			case 3:
			case 5:
			case 19:
				// status[35] is read as two digits: this actor's ones digit must be 4, and a
				// candidate's tens digit must not equal this actor's index.
				if (v.players[idx].status[35] % 10 == 4 && v.randomInt(28) == 0) {
					v.gameState.flags[90] = idx;
					// Redraws until a candidate passes every test (not isMale, isRegularUnit, a
					// different tens digit in status[35], status[25] of 1); at least one actor
					// must qualify, because the loop only exits on a match.
					do{v.gameState.flags[91] = v.randomInt(54);
					}while(				GameRules.isMale(v, v.gameState.flags[91])
							||			!GameRules.isRegularUnit(v, v.gameState.flags[91])
								|| (  (v.players[v.gameState.flags[91]].status[35] / 10) == idx)
									|| (   v.players[v.gameState.flags[91]].status[25] != 1));
					done = true;
				}
				break;
			case 13:
			case 15:
			case 16:
			case 17:
				// Actors 13, 15, 16 and 17 pair with actor 24, as does 22 below; 21 and 24 pair
				// with actor 38, each with its own odds.
				if (v.randomInt(32) == 0) {
					v.gameState.flags[90] = idx;
					v.gameState.flags[91] = 24;
					done = true;
				}
				break;
			case 21:
				if (v.randomInt(9) == 0) {
					v.gameState.flags[90] = idx;
					v.gameState.flags[91] = 38;
					done = true;
				}
				break;
			case 22:
				if (v.randomInt(9) == 0) {
					v.gameState.flags[90] = idx;
					v.gameState.flags[91] = 24;
					done = true;
				}
				break;
			case 24:
				if (v.randomInt(18) == 0) {
					v.gameState.flags[90] = idx;
					v.gameState.flags[91] = 38;
					done = true;
				}
				break;
			case 42:
				if (v.randomInt(18) == 0) {
					v.gameState.flags[90] = idx;
					// Actor 42 pairs with any regular unit whose status[25] is 1, with no isMale
					// or status[35] test; the same rule applies that the loop ends only once a
					// candidate qualifies.
					do{v.gameState.flags[91] = v.randomInt(54);
						}while(
									!GameRules.isRegularUnit(v, v.gameState.flags[91])
										|| 		(   v.players[v.gameState.flags[91]].status[25] != 1)
									);
					done = true;
				}
				break;
			}
		}
		return done;
	}
}
