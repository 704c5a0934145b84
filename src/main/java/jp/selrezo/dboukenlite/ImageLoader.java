/*
 * Decodes the game's drawables into Bitmaps for GameView, with no density scaling. loadSprites
 * walks SPRITES by index and stores one Bitmap per slot in view.bitmaps. It decodes each distinct
 * resource id once and hands the same object to every slot that repeats it. load replaces
 * view.frameBitmap with a single entry from PICTURES, decoding it again on every call. frameCoords
 * is a static table sized from PICTURES and filled once when the class loads. The index tables are
 * the shared contract: callers address sprites and pictures by position, so reordering an entry
 * moves what every caller draws.
 */
package jp.selrezo.dboukenlite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Loads the sprite/tile table (GameView.bitmaps) and the single large picture (GameView.frameBitmap).
 * Everything is decoded at its native pixel size: the renderers do all layout from getWidth()/getHeight().
 */
public class ImageLoader {

	/**
	 * bitmaps[] index to drawable. Anchors from the callers: 0..61 town tiles (charToTileIndex), 25 water,
	 * 33 chest, 62..65 hero, 66 cursor, 99 scattered grass, 114/127 arrears/debt marks, 115..120 maze,
	 * 121 shutter, 122 cradle, 152 coin, 214..219/271/118 world map, 244..246 airship and shadow, 316/317
	 * statue, 318/319 maze walls. Four-frame sprites (up, down, left 1, left 2) start at the bases of
	 * GameData2.PersonPictures and EnemySprites; one-frame sprites fill all four slots. Slots with no known
	 * use repeat the floor tile.
	 */
	public static final int[] SPRITES = {
		/*   0 */ R.drawable.kusa, R.drawable.yuka, R.drawable.kabe, R.drawable.kabe_f, R.drawable.kabe_hata,
		/*   5 */ R.drawable.wood, R.drawable.jyutan, R.drawable.isu, R.drawable.yakuso, R.drawable.tubo,
		/*  10 */ R.drawable.counter1, R.drawable.mandora, R.drawable.fumi, R.drawable.hatake2, R.drawable.hana,
		/*  15 */ R.drawable.kyokai_l, R.drawable.kyokai_r, R.drawable.star, R.drawable.nae, R.drawable.ninjin,
		/*  20 */ R.drawable.tomato, R.drawable.tamanegi, R.drawable.shiawase, R.drawable.hatake1, R.drawable.wood2,
		/*  25 */ R.drawable.suitama, R.drawable.zaimoku, R.drawable.counter2, R.drawable.counter3, R.drawable.gate,
		/*  30 */ R.drawable.table_d1, R.drawable.iwa, R.drawable.table_d2, R.drawable.takara, R.drawable.table_d3,
		/*  35 */ R.drawable.sekizo, R.drawable.candy, R.drawable.torofy, R.drawable.table, R.drawable.kanban_d,
		/*  40 */ R.drawable.gyokuza, R.drawable.furo, R.drawable.dai, R.drawable.torozou, R.drawable.bed,
		/*  45 */ R.drawable.book, R.drawable.closet, R.drawable.kagu_danro, R.drawable.kagu_kamado, R.drawable.kagu_oven,
		/*  50 */ R.drawable.kagu_piano, R.drawable.kagu_saboten, R.drawable.slot, R.drawable.kagu_sofa, R.drawable.kagu_yofuku,
		/*  55 */ R.drawable.kaji, R.drawable.table_ryo, R.drawable.retas, R.drawable.yuka, R.drawable.yuka,
		/*  60 */ R.drawable.yuka, R.drawable.yuka, R.drawable.yusya_u, R.drawable.yusya_d, R.drawable.yusya_l1,
		/*  65 */ R.drawable.yusya_l2, R.drawable.cursor, R.drawable.hito_u, R.drawable.hito_d, R.drawable.hito_l1,
		/*  70 */ R.drawable.hito_l2, R.drawable.souf_u, R.drawable.souf_d, R.drawable.souf_l1, R.drawable.souf_l2,
		/*  75 */ R.drawable.sensi_u, R.drawable.sensi_d, R.drawable.sensi_l1, R.drawable.sensi_l2, R.drawable.noum_u,
		/*  80 */ R.drawable.noum_d, R.drawable.noum_l1, R.drawable.noum_l2, R.drawable.sitenc_u, R.drawable.sitenc_d,
		/*  85 */ R.drawable.sitenc_l1, R.drawable.sitenc_l2, R.drawable.syor_u, R.drawable.syor_d, R.drawable.syor_l1,
		/*  90 */ R.drawable.syor_l2, R.drawable.dra_u, R.drawable.dra_d, R.drawable.dra_l1, R.drawable.dra_l2,
		/*  95 */ R.drawable.ou_u, R.drawable.ou_d, R.drawable.ou_l1, R.drawable.ou_l2, R.drawable.kusa2,
		/* 100 */ R.drawable.yuka, R.drawable.yuka, R.drawable.gai_u, R.drawable.gai_d, R.drawable.gai_l1,
		/* 105 */ R.drawable.gai_l2, R.drawable.rori_u, R.drawable.rori_d, R.drawable.rori_l1, R.drawable.rori_l2,
		/* 110 */ R.drawable.majo_u, R.drawable.majo_d, R.drawable.majo_l1, R.drawable.majo_l2, R.drawable.tainou,
		/* 115 */ R.drawable.d_yuka, R.drawable.d_yuka2, R.drawable.d_kabe, R.drawable.kusa_ana, R.drawable.d_ana,
		/* 120 */ R.drawable.takara, R.drawable.shutter, R.drawable.baby, R.drawable.child_u, R.drawable.child_d,
		/* 125 */ R.drawable.child_l1, R.drawable.child_l2, R.drawable.syakkin, R.drawable.devil_u, R.drawable.devil_d,
		/* 130 */ R.drawable.devil_l1, R.drawable.devil_l2, R.drawable.knight_u, R.drawable.knight_d, R.drawable.knight_l1,
		/* 135 */ R.drawable.knight_l2, R.drawable.mado_u, R.drawable.mado_d, R.drawable.mado_l1, R.drawable.mado_l2,
		/* 140 */ R.drawable.sefi_d, R.drawable.sefi_d, R.drawable.sefi_d, R.drawable.sefi_d, R.drawable.kodai_d,
		/* 145 */ R.drawable.kodai_d, R.drawable.kodai_d, R.drawable.kodai_d, R.drawable.osensi_u, R.drawable.osensi_d,
		/* 150 */ R.drawable.osensi_l1, R.drawable.osensi_l2, R.drawable.coin, R.drawable.m_thunder, R.drawable.maho_u,
		/* 155 */ R.drawable.maho_d, R.drawable.maho_l1, R.drawable.maho_l2, R.drawable.soum_u, R.drawable.soum_d,
		/* 160 */ R.drawable.soum_l1, R.drawable.soum_l2, R.drawable.girl_u, R.drawable.girl_d, R.drawable.girl_l1,
		/* 165 */ R.drawable.girl_l2, R.drawable.sitenf_u, R.drawable.sitenf_d, R.drawable.sitenf_l1, R.drawable.sitenf_l2,
		/* 170 */ R.drawable.usa_u, R.drawable.usa_d, R.drawable.usa_l1, R.drawable.usa_l2, R.drawable.kuro_u,
		/* 175 */ R.drawable.kuro_d, R.drawable.kuro_l1, R.drawable.kuro_l2, R.drawable.pen_u, R.drawable.pen_d,
		/* 180 */ R.drawable.pen_l1, R.drawable.pen_l2, R.drawable.killer_u, R.drawable.killer_d, R.drawable.killer_l1,
		/* 185 */ R.drawable.killer_l2, R.drawable.fubuki_u, R.drawable.fubuki_d, R.drawable.fubuki_l1, R.drawable.fubuki_l2,
		/* 190 */ R.drawable.mad_u, R.drawable.mad_d, R.drawable.mad_l1, R.drawable.mad_l2, R.drawable.tank_u,
		/* 195 */ R.drawable.tank_d, R.drawable.tank_l1, R.drawable.tank_l2, R.drawable.dora_u, R.drawable.dora_d,
		/* 200 */ R.drawable.dora_l1, R.drawable.dora_l2, R.drawable.childf_u, R.drawable.childf_d, R.drawable.childf_l1,
		/* 205 */ R.drawable.childf_l2, R.drawable.syo_u, R.drawable.syo_d, R.drawable.syo_l1, R.drawable.syo_l2,
		/* 210 */ R.drawable.tora_u, R.drawable.tora_d, R.drawable.tora_l1, R.drawable.tora_l2, R.drawable.fkusa,
		/* 215 */ R.drawable.fmachi, R.drawable.ftree, R.drawable.fyama, R.drawable.fshiro, R.drawable.foka,
		/* 220 */ R.drawable.heishi_u, R.drawable.heishi_d, R.drawable.heishi_l1, R.drawable.heishi_l2, R.drawable.kishi_f_u,
		/* 225 */ R.drawable.kishi_f_d, R.drawable.kishi_f_l1, R.drawable.kishi_f_l2, R.drawable.meid_u, R.drawable.meid_d,
		/* 230 */ R.drawable.meid_l1, R.drawable.meid_l2, R.drawable.ninja_u, R.drawable.ninja_d, R.drawable.ninja_l1,
		/* 235 */ R.drawable.ninja_l2, R.drawable.hime_u, R.drawable.hime_d, R.drawable.hime_l1, R.drawable.hime_l2,
		/* 240 */ R.drawable.samu_u, R.drawable.samu_d, R.drawable.samu_l1, R.drawable.samu_l2, R.drawable.hiku1,
		/* 245 */ R.drawable.hiku2, R.drawable.hkage, R.drawable.syon_u, R.drawable.syon_d, R.drawable.syon_l1,
		/* 250 */ R.drawable.syon_l2, R.drawable.syob_u, R.drawable.syob_d, R.drawable.syob_l1, R.drawable.syob_l2,
		/* 255 */ R.drawable.ouji_u, R.drawable.ouji_d, R.drawable.ouji_l1, R.drawable.ouji_l2, R.drawable.toro_u,
		/* 260 */ R.drawable.toro_d, R.drawable.toro_l1, R.drawable.toro_l2, R.drawable.syol_u, R.drawable.syol_d,
		/* 265 */ R.drawable.syol_l1, R.drawable.syol_l2, R.drawable.kishi_m_u, R.drawable.kishi_m_d, R.drawable.kishi_m_l1,
		/* 270 */ R.drawable.kishi_m_l2, R.drawable.house, R.drawable.androm_u, R.drawable.androm_d, R.drawable.androm_l1,
		/* 275 */ R.drawable.androm_l2, R.drawable.androf_u, R.drawable.androf_d, R.drawable.androf_l1, R.drawable.androf_l2,
		/* 280 */ R.drawable.ninjaf_u, R.drawable.ninjaf_d, R.drawable.ninjaf_l1, R.drawable.ninjaf_l2, R.drawable.geru_u,
		/* 285 */ R.drawable.geru_d, R.drawable.geru_l1, R.drawable.geru_l2, R.drawable.hira_u, R.drawable.hira_d,
		/* 290 */ R.drawable.hira_l1, R.drawable.hira_l2, R.drawable.tori_u, R.drawable.tori_d, R.drawable.tori_l1,
		/* 295 */ R.drawable.tori_l2, R.drawable.kra_u, R.drawable.kra_d, R.drawable.kra_l1, R.drawable.kra_l2,
		/* 300 */ R.drawable.saqu_u, R.drawable.saqu_d, R.drawable.saqu_l1, R.drawable.saqu_l2, R.drawable.kuma_u,
		/* 305 */ R.drawable.kuma_d, R.drawable.kuma_l1, R.drawable.kuma_l2, R.drawable.tetsu_u, R.drawable.tetsu_d,
		/* 310 */ R.drawable.tetsu_l1, R.drawable.tetsu_l2, R.drawable.giga_u, R.drawable.giga_d, R.drawable.giga_l1,
		/* 315 */ R.drawable.giga_l2, R.drawable.buon_d, R.drawable.buon_ishi, R.drawable.d_kabe2, R.drawable.d_kabe3,
		/* 320 */ R.drawable.emmy_d, R.drawable.emmy_d, R.drawable.emmy_d
	};

	/** Picture numbers: 0..31 portraits (mapSprite), 32..61 enemy pictures (EnemyPictures) with 36 the
	 * opening, 62 title, 63 town-plot map, 64 ending. */
	public static final int[] PICTURES = {
		/*  0 */ R.drawable.h_hito, R.drawable.h_onesan, R.drawable.h_noumin, R.drawable.h_senshi_m, R.drawable.h_yusha_f,
		/*  5 */ R.drawable.h_maho_f, R.drawable.h_senshi_f, R.drawable.h_yusya, R.drawable.h_maho_m, R.drawable.h_ousama,
		/* 10 */ R.drawable.h_renkin, R.drawable.h_soryo_m, R.drawable.h_girl, R.drawable.h_child_m, R.drawable.h_child_f,
		/* 15 */ R.drawable.h_heishi, R.drawable.h_kishi_f, R.drawable.h_kishi_m, R.drawable.h_kuno, R.drawable.h_meid,
		/* 20 */ R.drawable.h_meka_f, R.drawable.h_meka_m, R.drawable.h_ninja, R.drawable.h_prince, R.drawable.h_princess,
		/* 25 */ R.drawable.h_samurai, R.drawable.h_syo_black, R.drawable.h_syonin, R.drawable.h_syo_white, R.drawable.h_toraneko,
		/* 30 */ R.drawable.h_syo_other, R.drawable.h_soryo_f, R.drawable.e_siten_f, R.drawable.e_siten_h, R.drawable.e_siten_g,
		/* 35 */ R.drawable.e_slime_k, R.drawable.ev_opening, R.drawable.e_hone, R.drawable.e_knight, R.drawable.e_dragon,
		/* 40 */ R.drawable.e_lasbos, R.drawable.e_mado, R.drawable.e_kagaku, R.drawable.e_usagi, R.drawable.e_pengin,
		/* 45 */ R.drawable.e_killer, R.drawable.e_tiger, R.drawable.e_fubuki, R.drawable.e_tank, R.drawable.e_taiho,
		/* 50 */ R.drawable.e_damon, R.drawable.e_hako, R.drawable.e_denmaho, R.drawable.e_buon, R.drawable.e_ankokumaho,
		/* 55 */ R.drawable.e_hinotori, R.drawable.e_kyozin, R.drawable.e_robot, R.drawable.e_sirokuma, R.drawable.e_slime_f,
		/* 60 */ R.drawable.e_slime_m, R.drawable.e_uraboss, R.drawable.title_gamen, R.drawable.daiku_map, R.drawable.ev_ending
	};

	/** Offset of the 37x37 face inside each picture (game units), used by the status screen. */
	public static final int[][] frameCoords = new int[PICTURES.length][2];
	static {
		// Every picture gets the same face offset (21, 4). The table takes its length from
		// PICTURES, so a picture appended there gets a row here without further edits.
		for (int i = 0; i < frameCoords.length; i++) {
			// Column 0 is the horizontal offset and column 1 the vertical one, both in game units
			// rather than pixels.
			frameCoords[i][0] = 21;
			frameCoords[i][1] = 4;
		}
	}

	/**
	 * Position of the title picture in PICTURES. It has to be moved along with that entry if the
	 * PICTURES table is ever reordered.
	 */
	public static final int TITLE_PICTURE = 62;

	/**
	 * Shared by both loaders, so sprites and pictures follow the same sizing rule.
	 */
	private static Bitmap decode(GameView view, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inScaled off, BitmapFactory does not rescale for the difference between the
		// resource's density bucket and the screen. The renderers' getWidth()/getHeight() layout
		// therefore sees the drawable's real pixel count on every device.
		opts.inScaled = false;
		// BitmapFactory.decodeResource returns null when the resource cannot be decoded, so a slot
		// or frameBitmap can end up null.
		return BitmapFactory.decodeResource(view.getResources(), resId, opts);
	}

	/** Fills view.bitmaps; a drawable used at several indices is decoded once. */
	public static void loadSprites(GameView view) {
		// Keyed by resource id, so repeated ids decode once. For example, the floor-tile id
		// appears at indices 1, 58 to 61, 100 and 101, and all seven slots hold one shared Bitmap
		// object. Anything done to that Bitmap shows up in every one of those slots.
		SparseArray<Bitmap> cache = new SparseArray<Bitmap>();
		// Bounded by both lengths. If view.bitmaps is shorter, the tail of SPRITES is skipped. If
		// it is longer, the extra slots keep whatever they held before.
		for (int i = 0; i < SPRITES.length && i < view.bitmaps.length; i++) {
			Bitmap b = cache.get(SPRITES[i]);
			// A null from the cache means the id has not been seen yet. It is also null when an
			// earlier decode of that id failed, in which case the id is decoded again here.
			if (b == null) {
				b = decode(view, SPRITES[i]);
				cache.put(SPRITES[i], b);
			}
			// Stores by position, so index i in view.bitmaps always matches index i in SPRITES for
			// the part of the table that was filled.
			view.bitmaps[i] = b;
		}
	}

	/** Loads picture imageNo into view.frameBitmap (slot is always 0: there is one picture slot). */
	public static void load(GameView view, int imageNo, int slot) {
		// An out-of-range number returns without touching frameBitmap, so the previously loaded
		// picture stays on screen. The slot argument is not read.
		if (imageNo < 0 || imageNo >= PICTURES.length)
			return;
		// Each call decodes from scratch; there is no cache here, so loading the same picture
		// twice produces two Bitmaps. The old Bitmap is simply dropped from frameBitmap.
		view.frameBitmap = decode(view, PICTURES[imageNo]);
	}
}
