/*
 * Supplies the game's fixed data as public static fields, with no methods: numbered int constants
 * first, then lookup tables that other code reads by index. The tables come in groups that share
 * one index, so entry i of each array in a group describes the same thing: 54 persons, 31 enemies,
 * 9 maps, 7 buildings, 4 dishes, 20 trophies and 5 slot symbols. The two-dimensional enemy tables
 * add a second index from 0 to 9 on rows that hold ten values. No call order is needed, since
 * every field is set when the class initializes. EnemyAttack and EnemySpeed are the only fields
 * that are not final, so their tables can be replaced at run time, and every reader then sees the
 * replacement.
 */
package jp.selrezo.dboukenlite;

/**
 * Holds only static fields, so code reaches every member through the class name. It declares no
 * constructor, so Java supplies a public no-argument one, and an instance would carry no state of
 * its own. Every int constant below is a compile-time constant, which Java copies into each class
 * that uses it when that class is compiled, so a changed value takes effect only in classes that
 * are recompiled. For the arrays, final fixes only the reference; any class can still change their
 * elements.
 */
public class GameData2 {
    /**
     * Setting01 through Setting126 form one block whose values are all distinct, so any two of
     * them can serve as separate case labels in one switch. The values mostly rise with the number
     * in the name but leave gaps: Setting03 is 20 and Setting04 jumps to 25. A loop from the
     * lowest value to the highest would therefore pass through numbers that no constant here
     * names.
     */
    public static final int Setting01 = 18;
    public static final int Setting02 = 19;
    public static final int Setting03 = 20;
    public static final int Setting04 = 25;
    public static final int Setting05 = 26;
    public static final int Setting06 = 27;
    public static final int Setting07 = 28;
    public static final int Setting08 = 29;
    public static final int Setting09 = 30;
    public static final int Setting10 = 31;
    public static final int Setting11 = 32;
    public static final int Setting12 = 33;
    public static final int Setting13 = 34;
    public static final int Setting14 = 35;
    public static final int Setting15 = 36;
    public static final int Setting16 = 37;
    public static final int Setting17 = 38;
    public static final int Setting18 = 39;
    public static final int Setting19 = 40;
    public static final int Setting20 = 41;
    public static final int Setting21 = 42;
    /**
     * Skips 43: Setting21 is 42 and this one is 44, so adding one to a constant's value does not
     * always yield the next constant.
     */
    public static final int Setting22 = 44;
    public static final int Setting23 = 45;
    public static final int Setting24 = 46;
    public static final int Setting25 = 47;
    public static final int Setting26 = 48;
    /**
     * Out of order: 0 sits between 48 and 49, so this block cannot be treated as sorted by value
     * or searched as if it were.
     */
    public static final int Setting27 = 0;
    public static final int Setting28 = 49;
    public static final int Setting29 = 50;
    public static final int Setting30 = 53;
    public static final int Setting31 = 54;
    public static final int Setting32 = 55;
    public static final int Setting33 = 56;
    public static final int Setting34 = 57;
    public static final int Setting35 = 58;
    public static final int Setting36 = 59;
    public static final int Setting37 = 60;
    public static final int Setting38 = 61;
    public static final int Setting39 = 62;
    public static final int Setting40 = 64;
    public static final int Setting41 = 65;
    public static final int Setting42 = 67;
    public static final int Setting43 = 68;
    public static final int Setting44 = 69;
    public static final int Setting45 = 70;
    public static final int Setting46 = 71;
    public static final int Setting47 = 72;
    public static final int Setting48 = 73;
    /**
     * From here the steps widen: 73 jumps to 81, then come 84 to 87, 90, and 92 to 101.
     */
    public static final int Setting49 = 81;
    public static final int Setting50 = 84;
    public static final int Setting51 = 85;
    public static final int Setting52 = 86;
    public static final int Setting53 = 87;
    public static final int Setting54 = 90;
    public static final int Setting55 = 92;
    public static final int Setting56 = 93;
    public static final int Setting57 = 94;
    public static final int Setting58 = 95;
    public static final int Setting59 = 96;
    public static final int Setting60 = 97;
    public static final int Setting61 = 98;
    public static final int Setting62 = 99;
    public static final int Setting63 = 100;
    public static final int Setting64 = 101;
    /**
     * Setting65 to Setting68 run 105 to 108, followed by 112, 113, 120 and 125 to 127.
     */
    public static final int Setting65 = 105;
    public static final int Setting66 = 106;
    public static final int Setting67 = 107;
    public static final int Setting68 = 108;
    public static final int Setting69 = 112;
    public static final int Setting70 = 113;
    public static final int Setting71 = 120;
    public static final int Setting72 = 125;
    public static final int Setting73 = 126;
    public static final int Setting74 = 127;
    /**
     * Setting75 to Setting80 run 131 to 136 without a gap in value, even though Setting462 is
     * declared between Setting79 and Setting80.
     */
    public static final int Setting75 = 131;
    public static final int Setting76 = 132;
    public static final int Setting77 = 133;
    public static final int Setting78 = 134;
    public static final int Setting79 = 135;
    /**
     * Out of sequence in both name and value: it falls between Setting79 and Setting80 and holds
     * 1, the lowest value in the block after Setting27. Its value matches Setting127 and
     * Setting445 in later groups, so == cannot tell these constants apart, and no two of them can
     * be case labels in the same switch.
     */
    public static final int Setting462 = 1;
    public static final int Setting80 = 136;
    public static final int Setting81 = 140;
    /**
     * Setting82 to Setting89 rise in uneven steps (202, 320, 330, 335, 355, 358, 360, 361), so
     * none of them can be derived from its neighbor.
     */
    public static final int Setting82 = 202;
    public static final int Setting83 = 320;
    public static final int Setting84 = 330;
    public static final int Setting85 = 335;
    public static final int Setting86 = 355;
    public static final int Setting87 = 358;
    public static final int Setting88 = 360;
    public static final int Setting89 = 361;
    /**
     * Setting90 through Setting99 run 390 to 399 with no gap, so each equals its number plus 300;
     * for example, Setting95 is 395.
     */
    public static final int Setting90 = 390;
    public static final int Setting91 = 391;
    public static final int Setting92 = 392;
    public static final int Setting93 = 393;
    public static final int Setting94 = 394;
    public static final int Setting95 = 395;
    public static final int Setting96 = 396;
    public static final int Setting97 = 397;
    public static final int Setting98 = 398;
    public static final int Setting99 = 399;
    /**
     * Setting100 to Setting103 form two consecutive pairs: 410 and 411, then 415 and 416.
     */
    public static final int Setting100 = 410;
    public static final int Setting101 = 411;
    public static final int Setting102 = 415;
    public static final int Setting103 = 416;
    /**
     * Setting104 through Setting110 run 420 to 426 without a gap, and Setting111 through
     * Setting116 resume at 430 to 435, leaving 427 to 429 unnamed.
     */
    public static final int Setting104 = 420;
    public static final int Setting105 = 421;
    public static final int Setting106 = 422;
    public static final int Setting107 = 423;
    public static final int Setting108 = 424;
    public static final int Setting109 = 425;
    public static final int Setting110 = 426;
    public static final int Setting111 = 430;
    public static final int Setting112 = 431;
    public static final int Setting113 = 432;
    public static final int Setting114 = 433;
    public static final int Setting115 = 434;
    public static final int Setting116 = 435;
    
    /**
     * The remaining constants of this block use widely spaced values (500, 501, 999, 1000, 1002,
     * 1003, then 9990 to 9999), and none of them repeats a value used earlier in the block.
     */
    public static final int Setting117 = 500;
    public static final int Setting118 = 501;
    public static final int Setting119 = 999;
    
    public static final int Setting120 = 1000;
    public static final int Setting121 = 1002;
    public static final int Setting122 = 1003;
    
    /**
     * These four are not consecutive: 9992 to 9994 and 9996 to 9998 have no constant.
     */
    public static final int Setting123 = 9990;
    public static final int Setting124 = 9991;
    public static final int Setting125 = 9995;
    public static final int Setting126 = 9999;
    
    
    /**
     * A second block starts here and reuses small values freely, so a number from this block may
     * equal one from any other block; Setting127 is 1, the same as Setting462. Code that compares
     * a value against constants from more than one block, with == or a switch, has to know which
     * block the value came from.
     */
    public static final int Setting127 = 1;
    public static final int Setting128 = 2;
    public static final int Setting129 = 3;
    public static final int Setting130 = 10;
    public static final int Setting131 = 11;
    /**
     * Equal to Setting128 (2), and placed out of name order between Setting131 and Setting132.
     */
    public static final int Setting463 = 2;
    /**
     * Setting132 is 9. Setting133 and Setting134 then repeat 10 and 11, the values of Setting130
     * and Setting131, so this block holds pairs of equal constants.
     */
    public static final int Setting132 = 9;
    public static final int Setting133 = 10;
    public static final int Setting134 = 11;
    public static final int Setting135 = 12;
    public static final int Setting136 = 13;
    public static final int Setting137 = 14;
    public static final int Setting138 = 15;
    public static final int Setting139 = 16;
    public static final int Setting140 = 17;
    public static final int Setting141 = 18;
    public static final int Setting142 = 19;
    public static final int Setting143 = 20;
    public static final int Setting144 = 21;
    public static final int Setting145 = 22;
    public static final int Setting146 = 23;
    public static final int Setting147 = 24;
    public static final int Setting148 = 25;
    public static final int Setting149 = 26;
            
    /**
     * Setting150 through Setting156 continue the run from Setting135 up to 33 with no gap, so
     * Setting135 to Setting156 together cover 12 to 33, each value being its number minus 123.
     */
    public static final int Setting150 = 27;
    public static final int Setting151 = 28;
    public static final int Setting152 = 29;
    public static final int Setting153 = 30;
    public static final int Setting154 = 31;
    public static final int Setting155 = 32;
    public static final int Setting156 = 33;
    /**
     * Setting157 is 0, the only value in this block below 1.
     */
    public static final int Setting157 = 0;
    /**
     * The run restarts: Setting158 through Setting172 take 12 to 26, the same fifteen values as
     * Setting135 through Setting149, one for one. For example, Setting160 and Setting137 are both
     * 14.
     */
    public static final int Setting158 = 12;
    public static final int Setting159 = 13;
    public static final int Setting160 = 14;
    public static final int Setting161 = 15;
    public static final int Setting162 = 16;
    public static final int Setting163 = 17;
    public static final int Setting164 = 18;
    public static final int Setting165 = 19;
    public static final int Setting166 = 20;
    public static final int Setting167 = 21;
    public static final int Setting168 = 22;
    public static final int Setting169 = 23;
    public static final int Setting170 = 24;
    public static final int Setting171 = 25;
    public static final int Setting172 = 26;
    /**
     * Setting173 and Setting174 end the block at 90 and 91, far above the 0 to 33 range of
     * everything else in it.
     */
    public static final int Setting173 = 90;
    public static final int Setting174 = 91;
    
    /**
     * Setting175 through Setting183 run 0 to 8 with no gap, each equal to its number minus 175;
     * Setting179, for example, is 4.
     */
    public static final int Setting175 = 0;
    public static final int Setting176 = 1;
    public static final int Setting177 = 2;
    public static final int Setting178 = 3;
    public static final int Setting179 = 4;
    public static final int Setting180 = 5;
    public static final int Setting181 = 6;
    public static final int Setting182 = 7;
    public static final int Setting183 = 8;

    /**
     * Values in this group repeat freely: 5 appears four times, 10 five times, 8 three times, and
     * 20 and 500 twice each. Equal values here give no sign that two constants are linked, and
     * changing one leaves the others as they are.
     */
    public static final int Setting184 = 3;
    public static final int Setting185 = 240;
    public static final int Setting186 = 5;
    public static final int Setting187 = 50;
    public static final int Setting188 = 16;
    public static final int Setting189 = 8;
    public static final int Setting190 = 10;
    public static final int Setting191 = 500;
    public static final int Setting192 = 500;
    public static final int Setting193 = 5;
    public static final int Setting194 = 5;
    public static final int Setting195 = 5;
    public static final int Setting196 = 10;
    public static final int Setting197 = 20;
    public static final int Setting198 = 20;
    public static final int Setting199 = 50;
    public static final int Setting200 = 200;
    public static final int Setting201 = 8;
    public static final int Setting202 = 8;
    public static final int Setting203 = 800;
    public static final int Setting204 = 2300;
    public static final int Setting205 = 120;
    public static final int Setting206 = 10;
    public static final int Setting207 = 10;
    public static final int Setting208 = 10;
    public static final int Setting209 = 300;
    public static final int Setting210 = 50;
    
    /**
     * Setting211 through Setting230 run 1 to 20 with no gap, each being its number minus 210, so
     * Setting220 is 10. Unlike several later runs, this one starts at 1, not 0.
     */
    public static final int Setting211 = 1;
    public static final int Setting212 = 2;
    public static final int Setting213 = 3;
    public static final int Setting214 = 4;
    public static final int Setting215 = 5;
    public static final int Setting216 = 6;
    public static final int Setting217 = 7;
    public static final int Setting218 = 8;
    public static final int Setting219 = 9;
    public static final int Setting220 = 10;
    public static final int Setting221 = 11;
    public static final int Setting222 = 12;
    public static final int Setting223 = 13;
    public static final int Setting224 = 14;
    public static final int Setting225 = 15;
    public static final int Setting226 = 16;
    public static final int Setting227 = 17;
    public static final int Setting228 = 18;
    public static final int Setting229 = 19;
    public static final int Setting230 = 20;
    
    /**
     * An unordered group. Setting238 is 30000, the largest named int constant in the class, which
     * still fits easily in an int.
     */
    public static final int Setting231 = 3;
    public static final int Setting232 = 10;
    public static final int Setting233 = 2;
    public static final int Setting234 = 10;
    public static final int Setting235 = 2;
    public static final int Setting236 = 4;
    public static final int Setting237 = 15;
    public static final int Setting238 = 30000;
    public static final int Setting239 = 2;
    public static final int Setting240 = 1000;
    public static final int Setting241 = 500;
    /**
     * Setting242 through Setting245 run 0 to 3, a short consecutive run after the unordered values
     * above.
     */
    public static final int Setting242 = 0;
    public static final int Setting243 = 1;
    public static final int Setting244 = 2;
    public static final int Setting245 = 3;
    
    /**
     * Setting246 through Setting262 run 0 to 16 with no gap, each equal to its number minus 246;
     * Setting255 is 9.
     */
    public static final int Setting246 = 0;
    public static final int Setting247 = 1;
    public static final int Setting248 = 2;
    public static final int Setting249 = 3;
    public static final int Setting250 = 4;
    public static final int Setting251 = 5;
    public static final int Setting252 = 6;
    public static final int Setting253 = 7;
    public static final int Setting254 = 8;
    public static final int Setting255 = 9;
    public static final int Setting256 = 10;
    public static final int Setting257 = 11;
    public static final int Setting258 = 12;
    public static final int Setting259 = 13;
    public static final int Setting260 = 14;
    public static final int Setting261 = 15;
    public static final int Setting262 = 16;
    
    /**
     * An unordered group with several equal pairs: Setting271 and Setting272 are both 8,
     * Setting275 and Setting276 both 7, Setting279 and Setting281 both 20, and Setting280 and
     * Setting282 both 17.
     */
    public static final int Setting263 = 5 ;
    public static final int Setting264 = 100;
    public static final int Setting265 = 10;
    public static final int Setting266 = 7;
    public static final int Setting267 = 50;
    public static final int Setting268 = 2000;
    public static final int Setting269 = 500;
    public static final int Setting270 = 100;
    public static final int Setting271 = 8;
    public static final int Setting272 = 8;
    public static final int Setting273 = 39;
    public static final int Setting274 = 45;
    public static final int Setting275 = 7;
    public static final int Setting276 = 7;
    public static final int Setting277 = 38;
    public static final int Setting278 = 37;
    public static final int Setting279 = 20;
    public static final int Setting280 = 17;
    public static final int Setting281 = 20;
    public static final int Setting282 = 17;
    public static final int Setting283 = 10;
    public static final int Setting284 = 8;
    public static final int Setting285 = 6;
    public static final int Setting286 = 2;
    /**
     * Setting287 and Setting288 are 10000 and 10005, five apart rather than consecutive.
     */
    public static final int Setting287 = 10000;
    public static final int Setting288 = 10005;
    public static final int Setting289 = 6;
    public static final int Setting290 = 94;
    public static final int Setting291 = 22;
    public static final int Setting292 = 35;
    
    /**
     * Setting293 to Setting296 run 0 to 3, then Setting297 jumps to 6, leaving 4 and 5 unnamed in
     * this run.
     */
    public static final int Setting293 = 0;
    public static final int Setting294 = 1;
    public static final int Setting295 = 2;
    public static final int Setting296 = 3;
    public static final int Setting297 = 6;
    /**
     * A new run restarts at 0: Setting298 to Setting302 hold 0 to 4, so Setting298 equals
     * Setting293, and each value from 0 to 3 has two names in this group.
     */
    public static final int Setting298 = 0;
    public static final int Setting299 = 1;
    public static final int Setting300 = 2;
    public static final int Setting301 = 3;
    public static final int Setting302 = 4;
    
    public static final int Setting303 = 0;
    public static final int Setting304 = 1;
    
    public static final int Setting305 = 0;
    public static final int Setting306 = 1;
    public static final int Setting307 = 2;
    public static final int Setting308 = 3;
    
    /**
     * Small values with repeats: Setting312 and Setting313 are both 20, and Setting317 and
     * Setting318 repeat 18 and 19, the values of Setting310 and Setting311.
     */
    public static final int Setting309 = 17;
    public static final int Setting310 = 18;
    public static final int Setting311 = 19;
    public static final int Setting312 = 20;
    public static final int Setting313 = 20;
    public static final int Setting314 = 16;
    public static final int Setting315 = 12;
    public static final int Setting316 = 22;
    public static final int Setting317 = 18;
    public static final int Setting318 = 19;
    public static final int Setting319 = 15;
    
    /**
     * Setting323, Setting325, Setting326, Setting327 and Setting329 all equal 11, and Setting328
     * repeats Setting316's 22.
     */
    public static final int Setting320 = 29;
    public static final int Setting321 = 15;
    public static final int Setting322 = 14;
    public static final int Setting323 = 11;
    public static final int Setting324 = 13;
    public static final int Setting325 = 11;
    public static final int Setting326 = 11;
    public static final int Setting327 = 11;
    public static final int Setting328 = 22;
    public static final int Setting329 = 11;
    public static final int Setting330 = 103;
	public static final int Setting331 = 79;
	/**
	 * Setting332 and Setting333 are both 119.
	 */
	public static final int Setting332 = 119;
	public static final int Setting333 = 119;
	public static final int Setting334 = 26;
	/**
	 * Setting335 and Setting336 are both 7. From Setting336 the values rise by one through
	 * Setting361 at 32, so in that run each value is its number minus 329.
	 */
	public static final int Setting335 = 7;
	public static final int Setting336 = 7;
	public static final int Setting337 = 8;
	public static final int Setting338 = 9;
	public static final int Setting339 = 10;
	public static final int Setting340 = 11;
	public static final int Setting341 = 12;
	public static final int Setting342 = 13;
	public static final int Setting343 = 14;
	public static final int Setting344 = 15;
	public static final int Setting345 = 16;
	public static final int Setting346 = 17;
	public static final int Setting347 = 18;
	public static final int Setting348 = 19;
	public static final int Setting349 = 20;
	public static final int Setting350 = 21;
	public static final int Setting351 = 22;
	public static final int Setting352 = 23;
	public static final int Setting353 = 24;
	public static final int Setting354 = 25;
	public static final int Setting355 = 26;
	public static final int Setting356 = 27;
	public static final int Setting357 = 28;
	public static final int Setting358 = 29;
	public static final int Setting359 = 30;
	public static final int Setting360 = 31;
	public static final int Setting361 = 32;
	/**
	 * Setting362 starts a run of 4 to 9 that continues through Setting363 to Setting367 across the
	 * blank lines, each value equal to its number minus 358.
	 */
	public static final int Setting362 = 4;
    
	public static final int Setting363 = 5;
	
	public static final int Setting364 = 6;
	
	public static final int Setting365 = 7;
	public static final int Setting366 = 8;
	public static final int Setting367 = 9;
	
	/**
	 * Setting368 through Setting375 run 0 to 7, each equal to its number minus 368.
	 */
	public static final int Setting368 = 0;
	public static final int Setting369 = 1;
	public static final int Setting370 = 2;
	public static final int Setting371 = 3;
	public static final int Setting372 = 4;
	public static final int Setting373 = 5;
	public static final int Setting374 = 6;
	public static final int Setting375 = 7;

	/**
	 * Setting376 through Setting382 run 0 to 6, then Setting383 skips 7 and holds 8.
	 */
	public static final int Setting376 = 0;
	public static final int Setting377 = 1;
	public static final int Setting378 = 2;
	public static final int Setting379 = 3;
	public static final int Setting380 = 4;
	public static final int Setting381 = 5;
	public static final int Setting382 = 6;
	public static final int Setting383 = 8;

	/**
	 * Setting384 is -1, the only negative constant in the class. The run that follows has two
	 * equal pairs: Setting387 and Setting388 are both 2, and Setting389 and Setting390 are both 3.
	 */
	public static final int Setting384 = -1;
	public static final int Setting385 = 0;
	public static final int Setting386 = 1;
	public static final int Setting387 = 2;
	public static final int Setting388 = 2;
	public static final int Setting389 = 3;
	public static final int Setting390 = 3;
	/**
	 * Setting391 restarts at 0, and the values rise by one through Setting404 at 13, so each is
	 * its number minus 391.
	 */
	public static final int Setting391 = 0;
	public static final int Setting392 = 1;
	public static final int Setting393 = 2;
	public static final int Setting394 = 3;
	public static final int Setting395 = 4;
	public static final int Setting396 = 5;
	public static final int Setting397 = 6;
	public static final int Setting398 = 7;
	public static final int Setting399 = 8;
	public static final int Setting400 = 9;
	public static final int Setting401 = 10;
	public static final int Setting402 = 11;
	public static final int Setting403 = 12;
	public static final int Setting404 = 13;
	/**
	 * Setting405 through Setting426 run 33 to 54, each equal to its number minus 372; the values
	 * 14 to 32 are not named in this run.
	 */
	public static final int Setting405 = 33;
	public static final int Setting406 = 34;
	public static final int Setting407 = 35;
	public static final int Setting408 = 36;
	public static final int Setting409 = 37;
	public static final int Setting410 = 38;
	public static final int Setting411 = 39;
	public static final int Setting412 = 40;
	public static final int Setting413 = 41;
	public static final int Setting414 = 42;
	public static final int Setting415 = 43;
	public static final int Setting416 = 44;
	public static final int Setting417 = 45;
	public static final int Setting418 = 46;
	public static final int Setting419 = 47;
	public static final int Setting420 = 48;
	public static final int Setting421 = 49;
	public static final int Setting422 = 50;
	public static final int Setting423 = 51;
	public static final int Setting424 = 52;
	public static final int Setting425 = 53;
	public static final int Setting426 = 54;
	
	/**
	 * Setting427 is 10, then Setting428 through Setting444 run 14 to 30, each equal to its number
	 * minus 414; 11 to 13 are skipped.
	 */
	public static final int Setting427 = 10;
	public static final int Setting428 = 14;
	public static final int Setting429 = 15;
	public static final int Setting430 = 16;
	public static final int Setting431 = 17;
	public static final int Setting432 = 18;
	public static final int Setting433 = 19;
	public static final int Setting434 = 20;
	public static final int Setting435 = 21;
	public static final int Setting436 = 22;
	public static final int Setting437 = 23;
	public static final int Setting438 = 24;
	public static final int Setting439 = 25;
	public static final int Setting440 = 26;
	public static final int Setting441 = 27;
	public static final int Setting442 = 28;
	public static final int Setting443 = 29;
	public static final int Setting444 = 30;
	
	/**
	 * Setting445 through Setting461 run 1 to 17, each equal to its number minus 444.
	 */
	public static final int Setting445 = 1;
	public static final int Setting446 = 2;
	public static final int Setting447 = 3;
	public static final int Setting448 = 4;
	public static final int Setting449 = 5;
	public static final int Setting450 = 6;
	public static final int Setting451 = 7;
	public static final int Setting452 = 8;
	public static final int Setting453 = 9;
	public static final int Setting454 = 10;
	public static final int Setting455 = 11;
	public static final int Setting456 = 12;
	public static final int Setting457 = 13;
	public static final int Setting458 = 14;
	public static final int Setting459 = 15;
	public static final int Setting460 = 16;
	public static final int Setting461 = 17;

    /**
     * 21 entries, 0 to 20, as the trailing index comments mark. Each string carries its own line
     * breaks as \n, giving three or four lines of at most six characters each. Code that shows a
     * text must honor the \n breaks rather than wrap the text itself, and a new entry needs its
     * lines broken by hand the same way. The trailing comma after the last entry is legal Java and
     * adds no element.
     */
    public static final String[] TaskTexts = {
        "おばさんに\n直接話して\n依頼をして、\n何か選択する", //0
        "外で木材と\n石材を\n取って来る。", //1
        "木材か石材で\n武器か防具を\n鍛冶屋に作っ\nてもらう。", //2
        "北の王城で\n割引券を人々\nに渡して、\n店に客を誘う", //3
        "城の中の人と\n一通り話して\nみる。", //4
        "魔法使いに\n眠りの結晶と\n気合の結晶を\n渡す。", //5
        "東のトキオス\nに行き、街の\n人達と話す。", //6
        "南のナンソー\n村に行き、麦\nをもらい、\nウィルに渡す", //7
        "西の一軒屋に\n行って、\n勇者饅頭を\n届ける。", //8
        "トキオスで、\n空飛ぶ船を\n追う若者を\n探す。", //9
        "ダーク商人の\n竹コースで、\n飛行の石を\n手に入れる。", //10
        "王城に行き、\n人々と話し、\n女忍者の情報\nを探す。", //11
        "王城より東の\n森林地帯を\n歩き回り、\n目的を探す。", //12
        "王城に行き、\n王様に文句\nを言う。", //13
        "かげぞうに、\nかえでの無事\nを伝える。", //14
        "王城に行き、\n皆の話を\n聞く。", //15
        "王城から西の\n洞窟に行き、\nセフィーを\n倒す。", //16
        "世界のどこか\nで、助けを\n求めている人\nを探そう。", //17
        "トキオスから\n南にある、\n石像を見て\nくる。", //18
        "石像が赤く\n光っていた事\nを、クロスに\n伝える。", //19
        "また石像の\n様子を見に\n行く。", //20
    };
    
    /**
     * Four dishes, aligned by index with DishPrices and DishIngredientPairs, so all three arrays
     * must change together. Example: index 2, シチュー, costs 70 and uses the pair {144, 146}.
     */
    public static final String[] DishNames = {
        "サラダ", // 0
        "スパゲティ", // 1
        "シチュー", // 2
        "ハンバーグ", // 3
    };

    /**
     * One price per DishNames entry, rising with the index from 40 to 90.
     */
    public static final int[] DishPrices = {
        40, 50, 70, 90
    };
    
    /**
     * Two ids per dish. An id can appear in more than one pair: 145 is used by dishes 0 and 1, and
     * 146 by dishes 2 and 3, so an id alone does not identify a dish.
     */
    public static final int[][] DishIngredientPairs = {
        {142, 145},
        {147, 145},
        {144, 146},
        {146, 143},
    };
    
    /**
     * Five ids in ascending order, each of which also appears in DishIngredientPairs.
     */
    public static final int[] FoodIds = {
        142, 143, 144, 145, 147
    };
    
    /**
     * Read with StepDeltaY at the same index, these give a one-cell step: index 0 lowers y by 1,
     * index 1 raises y by 1, index 2 lowers x by 1 and index 3 raises x by 1. Example: from cell
     * (10, 10), index 2 leads to (9, 10). Valid indices are 0 to 3, the range of the last value in
     * each PersonHomes triple.
     */
    public static final int[] StepDeltaX = { 0, 0, -1, 1 };
    public static final int[] StepDeltaY = { -1, 1, 0, 0 };
    
    /**
     * Index 0 is 男 (male) and index 1 is 女 (female).
     */
    public static final String[] GenderNames = {
        "男", "女",
    };

    /**
     * Per map: world entrance x,y, arrival x,y, exit limits N,S,W,E.
     * One row per TownNames index. Rows 0..2 hold four values and rows 3..8 hold eight, so reading
     * position 4 or later needs row 3 or above, or a length check. Rows 1 and 2 are all -1,
     * matching their empty names. Example: row 7 (一軒屋) is {17, 56, 9, 13, 8, 14, 8, 20}.
     */
    public static final int[][] MapLinks = {
        {59, 59, -1, -1},
        {-1, -1, -1, -1},
        {-1, -1, -1, -1},
        {67, 10, 23, 32, 8, 33, 8, 38},
        {62, 110, 26, 33, 8, 34, 8, 38},
        {105, 58, 23, 34, 8, 35, 8, 38},
        {11, 56, 30, 33, 8, 34, 8, 38},
        {17, 56, 9, 13, 8, 14, 8, 20},
        {99, 14, 23, 23, 8, 24, 13, 34},
    };

    /**
     * Nine entries, aligned with MapLinks. Entries 1 and 2 are empty strings, and entry 0
     * reads この街 ("this town").
     */
    public static final String[] TownNames = {
        "この街",
        "",
        "",
        "パロデラ城",
        "ナンソー村",
        "トキオスの街",
        "ニシディア",
        "一軒屋",
        "アンドロ村",
    };

    /**
     * Seven buildings, aligned by index with BuildingSizes and BuildingOffsets. Example: index 6,
     * カジノ, has size {100, 100} and offset {3, 5}.
     */
    public static final String[] BuildingNames = {
        "住宅", "お菓子工房", "家具工房", "本屋",
        "教会", "王家の別荘", "カジノ",
    };

    /**
     * Two values per building. Every value is 8 or more, and index 6 is far larger than the rest.
     */
    public static final int[][] BuildingSizes = {
        { 8, 8 }, { 16, 16 }, { 14, 20 }, { 16, 22 },
        { 24, 20 }, { 32, 28 }, { 100, 100 },
    };

    /**
     * Two values per building. In every row each value is smaller than the matching value in
     * BuildingSizes; for example, index 3 has {2, 5} against a size of {16, 22}.
     */
    public static final int[][] BuildingOffsets = {
        { 4, 4 }, { 2, 5 }, { 2, 5 }, { 2, 5 },
        { 3, 5 }, { 4, 5 }, { 3, 5 },
    };

    /**
     * 54 values, the same count as PersonNames, read by the same index. Values repeat (67 appears
     * six times), so a picture value does not lead back to a single person.
     */
    public static final int[] PersonPictures = {
        62, 210, 79, 79, 71, 79,
        106, 67, 67, 71, 228, 154,
        67, 220, 79, 220, 220, 220,
        87, 67, 162, 224, 267, 67,
        95, 259, 255, 236, 110, 123,
        158, 206, 166, 190, 154, 154,
        154, 240, 232, 75, 247, 251,
        263, 67, 123, 202, 123, 202,
        272, 276, 280, 148, 71, 288
    };
    
    /**
     * 54 names, aligned by index with JobNames, PersonHomes, EventParamTable and
     * StatGrowth. Index 0 is "-" and index 29 is "_", and both have the row {-1} in
     * PersonHomes. Example: index 24 is パロ八世, whose job is 王様.
     */
    public static final String[] PersonNames = {
        "-", "虎猫太郎", "ゴンベエ", "テツロウ",
        "ポリー", "リオン", "ロリー", "スミス",
        "ダイソン", "サーラ", "カーヤ", "ポッター",
        "ニュート", "ハリソン", "タゴサク", "ゴスター",
        "ジョン", "ポール", "ラクス", "タカダ",
        "テレサ", "アクリス", "カイーン", "オジー",
        "パロ八世", "アミーバ", "ヘンリル", "ロルル",
        "メリッサ", "_", "パウロ", "クロス",
        "ファイス", "クールス", "ポップン", "マトリン",
        "ミンク", "ヨシテル", "かげぞう", "ジョセフ",
        "ショウタ", "ブラッキ", "ウィル", "シドムス",
        "ゴンタ", "テツコ", "リョウマ", "ジャパネ",
        "アレス", "アリサ", "かえで", "マチルダ",
        "パフコ", "ヒラリン",
    };

    /**
     * 54 job titles, one per PersonNames index. Titles repeat (兵士 at 13, 15, 16 and 17, 農民 at 2
     * and 14, アンドロイド at 48 and 49), so a title does not identify a person. Example: index 38,
     * かげぞう, has 忍者.
     */
    public static final String[] JobNames = {
        "道具屋", "伝説の武器屋", "農民", "鉱夫",
        "おばさん", "猟師", "錬金術師", "鍛冶屋",
        "大工", "女ニート", "メイド", "手品師",
        "宮廷学者", "兵士", "農民", "兵士",
        "兵士", "兵士", "勇者", "商人王",
        "コスプレ娘", "聖騎士", "竜騎士", "伝説のおっさん",
        "王様", "科学者", "王子", "姫様",
        "魔法少女", "子供", "神父", "勇者商人",
        "炎獣使い", "白の魔道士", "見習魔法使い", "大魔道士",
        "白魔道士", "侍", "忍者", "見習い戦士",
        "普通の商人", "ダーク商人", "ライト商人", "夢見る青年",
        "農家の子", "鉱夫の子", "猟師の子", "商人の子",
        "アンドロイド", "アンドロイド", "女忍者", "女戦士",
        "ぱふぱふ屋", "氷ライム",
    };
    
    /**
     * Per person: home map, home cell and facing, spouse cell, child cell.
     * 54 rows, one per PersonNames index. A row is either {-1} or a leading value followed by one
     * or three triples, giving a length of 4 or 10. Check for -1 first, since a {-1} row has no
     * index 1. Every leading value lies in 3..8, the TownNames indices that hold named towns. The
     * last value of each triple lies in 0..3, the index range of StepDeltaX and StepDeltaY.
     * Example: row 2 is 4, then the triples (31,12,1), (33,12,1) and (34,13,1).
     */
    public static final int[][] PersonHomes = {
        { -1 }, { -1 },
        { 4, 31, 12, 1, 33, 12, 1, 34, 13, 1 },
        { 4, 34, 33, 2, 32, 33, 3, 32, 31, 1 },
        { 4, 16, 33, 2 },
        { 4, 12, 18, 0, 14, 18, 0, 15, 17, 2 },
        { -1 }, { -1 }, { -1 },
        { 5, 17, 12, 3 },
        { 3, 30, 29, 0 },
        { 3, 13, 19, 0 },
        { 3, 15, 22, 1 },
        { 3, 21, 12, 3 },
        { 4, 14, 33, 3 },
        { 3, 25, 12, 2 },
        { 3, 21, 15, 3 },
        { 3, 25, 15, 2 },
        { 5, 29, 32, 2 },
        { 5, 15, 27, 1, 16, 27, 1, 18, 28, 2 },
        { 5, 35, 11, 1 },
        { 3, 30, 20, 1 },
        { 3, 35, 22, 2 },
        { 7, 12, 10, 1 },
        { 3, 23, 11, 1 },
        { 3, 36, 10, 3 },
        { 3, 30, 11, 1 },
        { 3, 16, 11, 1 },
        { 6, 12, 30, 3 },
        { -1 },
        { 6, 14, 11, 1 },
        { 5, 26, 31, 2 },
        { 6, 12, 21, 1 },
        { 3, 10, 32, 2 },
        { 6, 30, 30, 1 },
        { 6, 31, 21, 1 },
        { 6, 24, 23, 0 },
        { 6, 28, 14, 2 },
        { 6, 31, 14, 3 },
        { 5, 19, 17, 1 },
        { 5, 34, 30, 1 },
        { 5, 33, 26, 1 },
        { 5, 26, 26, 1 },
        { 5, 28, 17, 2 },
        { -1 }, { -1 }, { -1 }, { -1 },
        { 8, 16, 17, 1 },
        { 8, 27, 19, 1 },
        { 8, 32, 14, 2 },
        { 5, 11, 17, 3 },
        { 5, 35, 17, 2 },
        { 5, 12, 11, 1 },
    };
    
    /**
     * One int per PersonNames index, 54 in all, laid out eight per line. Every value is either -1
     * or between 0 and 33, and 33 is the most frequent value other than -1. Example: index 38
     * holds 22 and index 39 holds 1.
     */
    public static final int[] EventParamTable = {
        33, 33, 0, 5, 2, 0, 33, 33,
        33, -1, -1, 9, -1, -1, 0, -1,
        -1, -1, -1, 33, -1, -1, -1, 15,
        33, 33, 25, -1, -1, 33, -1, 33,
        -1, -1, -1, -1, -1, -1, 22, 1,
        33, 33, 33, 17, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1
    };

    /**
     * Two values per person, in 54 rows aligned with PersonNames, each value being 0, 1 or 2.
     * Example: index 18, ラクス, is {2, 2}, while index 37 is {2, 0}.
     */
    public static final int[][] StatGrowth = {
        { 1, 1 }, { 0, 0 }, { 1, 1 }, { 1, 1 },
        { 1, 1 }, { 1, 1 }, { 0, 0 }, { 0, 0 },
        { 0, 0 }, { 1, 1 }, { 0, 0 }, { 0, 1 },
        { 0, 0 }, { 1, 1 }, { 1, 1 }, { 1, 1 },
        { 1, 1 }, { 1, 1 }, { 2, 2 }, { 0, 0 },
        { 1, 1 }, { 1, 0 }, { 1, 1 }, { 0, 0 },
        { 0, 0 }, { 0, 0 }, { 1, 1 }, { 0, 0 },
        { 1, 1 }, { 1, 1 }, { 1, 1 }, { 0, 0 },
        { 1, 1 }, { 0, 2 }, { 0, 1 }, { 0, 1 },
        { 0, 0 }, { 2, 0 }, { 1, 2 }, { 1, 1 },
        { 0, 0 }, { 0, 0 }, { 0, 0 }, { 1, 1 },
        { 1, 2 }, { 1, 1 }, { 2, 1 }, { 1, 1 },
        { 1, 1 }, { 1, 1 }, { 1, 2 }, { 1, 1 },
        { 0, 0 }, { 1, 2 },
    };

    /**
     * Ten two-value rows whose second values never fall from one row to the next: 5, 5, 10, 10,
     * 10, 20, 20, 100, 100, 1000. Row 9 is {35, 1000}.
     */
    public static final int[][] RewardTable = {
        { 164, 5 }, { 165, 5 }, { 166, 10 }, { 167, 10 },
        { 137, 10 }, { 111, 20 }, { 176, 20 }, { 89, 100 },
        { 90, 100 }, { 35, 1000 },
    };
    
    /**
     * 20 names, aligned with TrophyGoals. Indices 9, 12 and 13 share the same text 殺し, so only the
     * index distinguishes them.
     */
    public static final String[] TrophyNames = {
        "宝探し王", "竹コース王", "宝箱王",
        "マンドラ王", "農業王", "配達王",
        "強盗撃退王", "ぱふぱふ王", "大工殺し",
        "殺し", "箱人殺し", "鉄ライム殺し",
        "殺し", "殺し", "家具王",
        "空き巣王", "スロット王", "レベル上げ王",
        "貯蓄王", "レストラン王"
    };
    
    /**
     * 20 values, aligned with TrophyNames. Example: index 17 (レベル上げ王) is 400, and indices 18 and 19
     * are both 20000.
     */
    public static final int[] TrophyGoals = {
        10, 10, 100, 50, 1000, 50, 150, 5, 20, 5,
        20, 20, 5, 5, 50, 5, 5, 400, 20000, 20000
    };
    
    /**
     * This table and EnemyPictures, EnemyNames, EnemyMaxHp, EnemyAttack,
     * EnemyDefense, EnemySpeed, EnemyExp, EnemyDrops and BattleMessages each have
     * 31 entries. Index 22 holds -1, 0, "" or a one-element row in every one of them. Ids repeat
     * here (102 at 3 and 24, 140 at 25 and 26, 292 at 12 and 30), so an id does not map back to a
     * single index.
     */
    public static final int[] EnemySprites = {
        284, 288, 182, 102, 170, 178, 194, 132,
        174, 186, 198, 128, 292, 136, 296, 300,
        91, 304, 308, 312, 166, 190, -1, 83,
        102, 140, 140, 144, 95, 319, 292,
    };
    
    /**
     * Index 22 is -1, as in EnemySprites. The id 55 appears at both 12 and 30.
     */
    public static final int[] EnemyPictures = {
        59, 35, 45, 37, 43, 44, 48, 38,
        46, 47, 49, 50, 55, 41, 57, 52,
        39, 58, 60, 56, 32, 33, -1, 34,
        51, 40, 53, 54, 9, 61, 55
    };
    
    /**
     * Names per enemy and tier. Rows 0 to 19 and row 24 hold ten names, one per tier from 0 to 9;
     * the other rows hold one name, so a tier above 0 on those rows is out of bounds without a
     * length check. Rows 20 to 22 hold only an empty string. Names repeat: 業火ライム is both tier 2
     * and tier 5 of row 0, and 流星ライム is tier 8 of rows 0 and 1, so a name does not identify an
     * enemy.
     */
    public static final String[][] EnemyNames = {
        {
            "火ライム", "炎ライム", "業火ライム", "炎炎ライム", "煉獄ライム",
            "業火ライム", "爆炎ライム", "毒毒ライム", "流星ライム", "超新星イム"
        },
        {
            "氷ライム", "冷ライム", "雪ライム", "凍結ライム", "冷血ライム",
            "豪雪ライム", "氷山ライム", "氷河ライム", "流星ライム", "絶対零度ム"
        },
        {
            "メカハンター", "メカキラー", "メカデスラー", "メカバスター", "メカ兵士",
            "メカ戦士", "メカ闘士", "メカ武人", "メカマスター", "メカ魔神"
        },
        {
            "骸骨男", "骸骨男子", "骸骨女子", "骸骨幼児", "骸骨子供",
            "骸骨青年", "骸骨中年", "骸骨老人", "骸骨天子", "骸骨神"
        },
        {
            "火ウサギ", "炎ウサギ", "火毒ウサギ", "炎毒ウサギ", "煉獄ウサギ",
            "業火ウサギ", "激毒ウサギ", "毒毒ウサギ", "火星ウサギ", "太陽ウサギ"
        },
        {
            "ペンギン", "妹ペンギン", "弟ペンギン", "姉ペンギン", "兄ペンギン",
            "母ペンギン", "父ペンギン", "王ペンギン", "皇帝ペンギン", "神ペンギン"
        },
        {
            "戦車", "ゴリアテ", "ヴェスペ", "フンメル", "ブルムベア",
            "ヘッツァー", "パンツァー", "ティーガー", "ナスホルン", "エレファント"
        },
        {
            "暗黒騎士", "暗黒隊長", "暗黒団長", "暗黒将軍",
            "暗黒元帥", "暗黒男爵", "暗黒子爵", "暗黒伯爵", "暗黒公爵", "暗黒大王"
        },
        {
            "炎タイガー", "火炎タイガー", "温熱タイガー",
            "熱烈タイガー", "灼熱タイガー", "業火タイガー",
            "炎上タイガー", "爆裂タイガー", "煉獄タイガー",
            "炎の神虎"
        },
        {
            "吹雪の精", "北風の精", "雪嵐の精", "冷害の精", "大雪山の精",
            "豪雪の精", "零度の精", "凍土の精", "氷河の精", "冥王の精"
        },
        {
            "ドーラ", "ドーラ改", "ドーラ零式",
            "カール", "エーファ", "ロキ", "オーディン",
            "トール", "アダム", "グスタフ"
        },
        {
            "デーモン", "アルデーモン", "バイデーモン",
            "ガイデーモン", "ロンデーモン", "エクスデモン",
            "ランドデモン", "デスデモン", "イビルデモン", "アークデモン"
        },
        {
            "火の鳥", "炎の鳥", "炎アヒル", "炎ニワトリ", "煉獄ハト", "炎コンドル",
            "ヒクイドリ", "火炎ヤンバル", "炎の大鷹", "不死鳥"
        },
        {
            "魔道士", "並魔道士", "大魔道士",
            "霊魔道士", "闇魔道士", "鬼魔道士",
            "怪魔道士", "超魔道士", "激魔道士", "神魔道士"
        },
        {
            "ガラガガ", "ギリギギ", "グルググ",
            "ゲレゲゲ", "ゴロゴゴ", "百式改改",
            "スゴック", "ザクレーロ", "ビグザーム", "ジオーング"
        },
        {
            "サキュバス", "インキュバス", "悪魔っ子",
            "魔界っ子", "魔王の使い", "魔界メイド",
            "魔界ヒロイン", "魔界アイドル", "悪魔法少女", "魔界クイーン"
        },
        {
            "ドラゴン", "ドラロン", "ドラナン",
            "ドラハチ", "ドラキュー", "ドランテ",
            "ドライレ", "ドラッツェ", "ドラサーティ", "ドラフォルン"
        },
        {
            "白くま", "氷くま", "白雪くま", "白ズリー",
            "ボスくま", "親分くま", "王様くま",
            "皇帝くま", "天使くま", "白くま神"
        },
        {
            "鉄ライム", "鋼ライム", "岩石ライム", "ステンレム",
            "セラミッム", "オームの殻ム", "銅ライム", "銀ライム",
            "純金ライム", "ダイヤライム"
        },
        {
            "メガントス", "ギガントス", "テラントス",
            "大巨人", "巨人の王", "攻撃の巨人",
            "侵攻の巨人", "劇的な巨人", "アトラス", "大魔神"
        },
        { "" }, { "" }, { "" }, { "ゴルベス" },
        {
            "箱の人", "箱入り息子", "箱こもり",
            "箱の主", "箱マスター", "箱の鬼",
            "箱の超人", "箱大王", "箱魔人", "箱の神"
        },
        { "セフィー" },
        { "プオーン" },
        { "古代魔道士" },
        { "パロ八世" },
        { "エミー" },
        { "ラーユア" },
    };

    /**
     * Same row shape as EnemyNames. In every ten-value row the values rise at each tier; row 18
     * stays far below the others, running 3 to 12. Rows 20 to 23, 27 and 28 hold {0}. Example: row
     * 7 runs from 150 at tier 0 to 3000 at tier 9.
     */
    public static final int[][] EnemyMaxHp = {
        { 50, 230, 320, 400, 500, 600, 700, 800, 1000, 1200 },
        { 60, 220, 330, 390, 510, 590, 710, 790, 1050, 1150 },
        { 70, 280, 420, 500, 600, 700, 1000, 1200, 1500, 1800 },
        { 80, 300, 450, 550, 650, 750, 1100, 1300, 1600, 1900 },
        { 90, 320, 470, 570, 690, 790, 1150, 1380, 1700, 2000 },
        { 100, 310, 480, 560, 700, 780, 1180, 1350, 1620, 1940 },
        { 120, 360, 520, 660, 900, 1120, 1300, 1550, 1700, 2400 },
        { 150, 400, 600, 700, 1000, 1200, 1400, 1800, 2400, 3000 },
        { 110, 380, 540, 690, 800, 1080, 1260, 1440, 1620, 2200 },
        { 90, 320, 480, 580, 700, 980, 1100, 1300, 1430, 2100 },
        { 270, 520, 720, 940, 1300, 1600, 2000, 2250, 2500, 3400 },
        { 200, 420, 600, 760, 1100, 1300, 1600, 1750, 2050, 2900 },
        { 150, 360, 500, 650, 850, 1080, 1280, 1360, 1700, 2300 },
        { 160, 380, 550, 680, 890, 1120, 1340, 1500, 1900, 2550 },
        { 180, 390, 560, 700, 930, 1180, 1400, 1550, 2000, 2700 },
        { 150, 360, 540, 650, 900, 1100, 1300, 1460, 1960, 2620 },
        { 300, 800, 1200, 1500, 2000, 2500, 3000, 3500, 4000, 5000 },
        { 200, 500, 1000, 1200, 1600, 2000, 2500, 3000, 3500, 4500 },
        { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 },
        { 500, 1200, 1600, 2000, 2500, 3000, 4000, 4600, 5000, 6000 },
        { 0 }, { 0 }, { 0 }, { 0 },
        { 400, 1000, 1500, 2000, 2500, 3000, 3500, 4500, 5500, 9000 },
        { 5000 },
        { 20000 },
        { 0 }, { 0 },
        { 10000 },
        { 30000 },
    };
    
    /**
     * Not final, so any class can swap in a different table, and every reader then sees the new
     * one. The row shape matches EnemyMaxHp: ten values at rows 0..19 and 24, one value
     * elsewhere, and {0} at 20..23. Example: row 2, tier 9 is 3500.
     */
    public static int[][] EnemyAttack = {
        { 30, 65, 200, 260, 400, 510, 600, 820, 1000, 1220 },
        { 35, 60, 210, 250, 410, 500, 620, 800, 1050, 1200 },
        { 85, 300, 600, 800, 1050, 1300, 1800, 2200, 2500, 3500 },
        { 55, 130, 260, 360, 510, 620, 830, 1050, 1250, 1500 },
        { 40, 80, 250, 300, 450, 550, 700, 900, 1100, 1300 },
        { 50, 100, 280, 330, 500, 600, 800, 1000, 1200, 1400 },
        { 100, 250, 500, 700, 950, 1200, 1600, 2000, 2300, 3000 },
        { 58, 148, 285, 390, 540, 660, 860, 1100, 1300, 1600 },
        { 70, 170, 320, 420, 580, 700, 920, 1200, 1400, 1700 },
        { 55, 140, 280, 380, 530, 650, 850, 1080, 1280, 1550 },
        { 180, 340, 660, 920, 1140, 1460, 1900, 2400, 2900, 3600 },
        { 120, 200, 360, 500, 600, 760, 1000, 1300, 1500, 1900 },
        { 130, 240, 440, 600, 700, 900, 1200, 1600, 1800, 2300 },
        { 80, 160, 320, 450, 560, 720, 920, 1150, 1400, 2000 },
        { 150, 280, 500, 700, 900, 1100, 1400, 1800, 2100, 2600 },
        { 120, 230, 430, 580, 680, 880, 1150, 1550, 1700, 2200 },
        { 140, 280, 550, 750, 1000, 1250, 1700, 2100, 2400, 3200 },
        { 120, 260, 450, 650, 900, 1100, 1500, 1800, 2000, 2800 },
        { 100, 220, 400, 600, 850, 1050, 1400, 1700, 1900, 2600 },
        { 200, 360, 700, 1000, 1400, 1700, 2200, 2600, 3100, 4500 },
        { 0 }, { 0 }, { 0 }, { 0 },
        { 150, 300, 800, 1100, 1500, 1900, 2300, 2700, 3200, 3500 },
        { 300 },
        { 1000 },
        { 0 }, { 0 },
        { 1500 },
        { 2000 },
    };

    /**
     * One value per enemy with no tier index, so it stays the same at every tier of a ten-value
     * enemy row. Values run from 0 at indices 20 to 22 up to 200 at index 28, and index 10 holds
     * 1.
     */
    public static final int[] EnemyDefense = {
        5, 5, 20, 10, 10, 11, 25, 12,
        12, 8, 1, 12, 20, 10, 35, 12,
        13, 12, 25, 10, 0, 0, 0, 28,
        10, 25, 30, 20, 200, 100, 50
    };

    /**
     * Not final, like EnemyAttack. Same row shape: ten values at rows 0..19 and 24, and {0} at
     * 20..23. Row 10 starts 50 then 40, so its values do not rise at every tier.
     */
    public static int[][] EnemySpeed = {
        { 80, 160, 230, 280, 350, 460, 550, 680, 770, 1250 },
        { 70, 150, 240, 270, 360, 440, 570, 660, 800, 1200 },
        { 55, 80, 140, 200, 280, 350, 420, 500, 580, 660 },
        { 20, 40, 100, 150, 200, 250, 300, 350, 400, 450 },
        { 100, 180, 360, 540, 720, 900, 1080, 1260, 1440, 1620 },
        { 60, 90, 160, 230, 280, 350, 450, 540, 620, 800 },
        { 50, 70, 130, 190, 250, 310, 370, 430, 490, 550 },
        { 30, 50, 110, 170, 230, 290, 350, 410, 470, 530 },
        { 65, 110, 210, 250, 330, 390, 480, 550, 600, 800 },
        { 60, 120, 190, 230, 300, 400, 490, 590, 650, 900 },
        { 50, 40, 100, 150, 200, 270, 330, 380, 450, 500 },
        { 80, 120, 240, 360, 480, 600, 720, 840, 960, 1080 },
        { 150, 250, 480, 700, 1000, 1300, 1600, 2000, 2500, 3000 },
        { 70, 130, 190, 230, 310, 380, 480, 540, 630, 850 },
        { 100, 200, 360, 540, 720, 900, 1080, 1260, 1440, 1620 },
        { 120, 160, 300, 400, 500, 700, 900, 1000, 1200, 1400 },
        { 80, 120, 180, 200, 300, 360, 450, 530, 620, 900 },
        { 70, 100, 120, 150, 250, 300, 360, 420, 550, 780 },
        { 300, 500, 1000, 1500, 2000, 2500, 3000, 3500, 4000, 5000 },
        { 50, 100, 150, 210, 260, 320, 400, 480, 540, 700 },
        { 0 }, { 0 }, { 0 }, { 0 },
        { 100, 200, 300, 400, 500, 600, 700, 800, 900, 2000 },
        { 300 },
        { 300 },
        { 0 }, { 0 },
        { 600 },
        { 4000 },
    };

    /**
     * One value per enemy, with no tier index. Indices 20 to 22 are 0, and the highest value, 10,
     * is held by 18, 23 and 25 to 30.
     */
    public static final int[] EnemyExp = {
        1, 1, 1, 1, 2, 2, 2, 2,
        3, 3, 3, 3, 4, 4, 4, 4,
        6, 5, 10, 7, 0, 0, 0, 10,
        5, 10, 10, 10, 10, 10, 10
    };
    
    /**
     * One id per enemy. Indices 0 to 19 repeat the cycle 96, 97, 99, 98 every four entries, except
     * index 18, which holds 110. Indices 20 to 22 hold -1, the same value that EnemySprites and
     * EnemyPictures keep at 22.
     */
    public static final int[] EnemyDrops = {
        96, 97, 99, 98,
        96, 97, 99, 98,
        96, 97, 99, 98,
        96, 97, 99, 98,
        96, 97, 110, 98,
        -1, -1, -1, 86,
        177, 21, 176, 25,
        87, 91, 185,
    };
    
    /**
     * One line per enemy index, 31 in all, labeled by the inline index comments. Entries 20 to 22
     * are empty strings, matching the empty names in EnemyNames at those rows.
     */
    public static final String[] BattleMessages = {
        /*  0 */ "プギュー！",
        /*  1 */ "キシュー…",
        /*  2 */ "カツドウ…テイシ…",
        /*  3 */ "ホネー！",
        /*  4 */ "キュー！",
        /*  5 */ "クワワッ！",
        /*  6 */ "システム…ダウン",
        /*  7 */ "グォアー！",
        /*  8 */ "グワォー！！",
        /*  9 */ "きゃあー",
        /* 10 */ "作戦…失敗…",
        /* 11 */ "ぐおおおおぉ",
        /* 12 */ "キョエー！",
        /* 13 */ "マホー！",
        /* 14 */ "王国に栄光あれー！",
        /* 15 */ "いやーん！",
        /* 16 */ "アンギャー！",
        /* 17 */ "アウー！",
        /* 18 */ "キピピッ！",
        /* 19 */ "うおおおおぅ",
        /* 20 - 22 */ "", "", "",
        /* 23 */ "さすが伝説の道具屋よ…",
        /* 24 */ "みゅーん…",
        /* 25 */ "こんな…まさか…",
        /* 26 */ "プオー！！",
        /* 27 */ "くっ…こんな奴らに…",
        /* 28 */ "流石は王位継承者よ…！",
        /* 29 */ "よかった…これで…",
        /* 30 */ "コケッコー！",
    };
    
    /**
     * Nine spell names, indices 0 to 8. HolySpellNames below has only five, so an index valid here
     * can be out of range there.
     */
    public static final String[] DarkSpellNames = {
        "ネリプー",
        "ダブルプー",
        "ファイプー",
        "アイプー",
        "サンダプー",
        "ファイザン",
        "アイスゴン",
        "サンダルス",
        "ラストスパーク",
    };
    
    /**
     * Five names, indices 0 to 4.
     */
    public static final String[] HolySpellNames = {
        "ケロルン", "ホリルン", "ケロケロ", "ホリラスト",
        "イキルン"
    };
    
    /**
     * Aligned with SlotPrizes by index, five entries each; add or remove entries in both
     * together.
     */
    public static final int[] SlotSymbols = { 285, 289, 309, 92, 96 };
    /**
     * Example: index 0 pairs symbol 285 with 177, and index 3 pairs 92 with 91.
     */
    public static final int[] SlotPrizes       = { 177, 176, 162,  91, 92      };
}
