/*
 * Loads the plugin's YAML configuration into public fields that other code reads directly:
 * database connection and column names, per-command message templates, scheduler and PvP numbers,
 * clan table names, anti-relog settings and like-give limits. Everything happens once, in the
 * constructor, which first has the plugin write its default file if needed and re-read it, then
 * copies values out of that configuration object. Every value taken from the file is read with a
 * fallback, so a missing key yields the built-in default rather than null. The sections strings,
 * class and color-percent-pvp are walked key by key and must exist, and the DsClans static
 * configuration must already be loaded before construction.
 */
package me.norrarel.stats.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import me.norrarel.dsclans.DsClans;
import me.norrarel.stats.Stats;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Although this type extends YamlConfiguration, none of its values come from its own sections;
 * they are all read from configFile, the plugin's configuration object, and the fields stay as set
 * by the constructor unless other code assigns them.
 */
public class StatsConfig extends YamlConfiguration {

	public static final String DATABASE_SQLITE = "database.db";
	public static final String DATABASE_FILE = "database.yml";
	/**
	 * These two are not read from this plugin's file; the constructor copies them from the DsClans
	 * configuration.
	 */
	public String pluginDestroyClansTableClans;
	public String pluginDestroyClansTableMembers;
	/**
	 * Connection settings are all kept as strings, the port included, with defaults pointing at a
	 * local server on port 3306.
	 */
	public String datasrcHost;
	public String datasrcPort;
	public String datasrcUser;
	public String datasrcPass;
	public String datasrcDatabase;
	public String datasrcTableName;
	/**
	 * Column names are configurable so the same code can target an existing table; each defaults
	 * to a short lowercase name such as nick or gametime.
	 */
	public String datasrcColNick;
	public String datasrcColGameTime;
	public String datasrcColWin;
	public String datasrcColLose;
	public String datasrcColRating;
	public String datasrcColLikeCount;
	public String datasrcColLikeNicks;
	public String datasrcColRealNick;
	/**
	 * Holds one entry per key directly under the strings section, in the order getKeys returns
	 * them; a key whose value is not set yields an empty string.
	 */
	public List<String> strings = new ArrayList<String>();
	public String strVisitOffline;
	public String strVisitOnline;
	public String msgNoData;
	public int afkInterval;
	public int updateInterval;
	public int pvpCooldownKill;
	public int pvpRewardRatingMin;
	public int pvpRewardRatingMax;
	/**
	 * Maps a class level to its description; being a TreeMap, entries are sorted by level
	 * ascending, and two classes with the same level collapse to one entry.
	 */
	public TreeMap<Integer, String> clazz = new TreeMap<Integer, String>();
	public String msgSelfPlayerClassUp;
	public String msgAllPlayersClassUp;
	public boolean centerEnable;
	public int centerWidthScreen;
	/**
	 * Final, so the constructor empties it with clear() instead of assigning a new map; keys are
	 * level numbers, values colour codes such as &f.
	 */
	public final TreeMap<Integer, String> colorPercentPVP = new TreeMap();
	public String wipeDefaultGroup;
	public boolean pvpProtectEnable;
	/**
	 * Both lists are replaced by the lists read from the file, so their initial empty lists only
	 * matter until the constructor runs.
	 */
	public List<String> pvpProtectListRegions = new ArrayList<String>();
	public List<String> pvpProtectListCommands = new ArrayList<String>();
	public String pvpProtectMsgOnjoinRegion;
	public String pvpProtectMsgUnallowedCmd;

	public String antirelogPerms;
	public String antirelogUsage;
	public String antirelogTimeInCombat;
	public String antirelogOnlyPlayer;
	public String antirelogNotACmbt;
	public String antirelogArgs;
	
	/**
	 * Like-command message templates; placeholders such as {SENDER} and {PLAYER} are stored
	 * unresolved here.
	 */
	public String msgLikeTime;
	public String msgLikeSuccess;
	public String msgLikeGet;
	public String msgLikeAlready;
	public String msgLikeMe;
	public String msgLikeTargetNone;
	public String msgLikeTargetNull;
	public String msgLikePerms;

	public String msgLikeGiveTimeout;
	public String msgLikeGiveGet;
	public String msgLikeGiveTargetNone;
	public String msgLikeGiveSuccess;
	public String msgLikeGivePerms;

	public String msgStatMyPerm;
	public String msgStatTargetNone;
	public String msgStatTargetNull;
	public String msgStatOtherPerms;

	/**
	 * Despite the Convert name, these are read from the commands.likeset section of the file.
	 */
	public String msgConvertPerms;
	public String msgConvertUse;
	public String msgConvertTargetNone;
	public String msgConvertFormat;
	public String msgConvertZero;
	public String msgConvertSuccess;
	public String msgConvertSendPlayer;

	public String msgAddPerms;
	public String msgAddUse;
	public String msgAddTargetNone;
	public String msgAddFormat;
	public String msgAddZero;
	public String msgAddSuccess;
	public String msgAddSendPlayer;

	public String msgReloadSuccess;
	public String msgReloadPerms;

	public String msgRatingAddPerms;
	public String msgRatingAddUse;
	public String msgRatingAddTargetNone;
	public String msgRatingAddSuccess;
	public String msgRatingAddSendPlayer;
	public String msgRatingAddFormat;
	public String msgRatingAddZero;

	public String msgRatingSetPerms;
	public String msgRatingSetUse;
	public String msgRatingSetTargetNone;
	public String msgRatingSetSuccess;
	public String msgRatingSetSendPlayer;
	public String msgRatingSetFormat;
	public String msgRatingSetZero;

	/**
	 * Anti-relog settings, all read from under the anti-relog key, covering the MOTD, mob logging,
	 * tag messages, combat-log NPC and drops, and command blocking during combat.
	 */
	public boolean arMotdEnabled;
	public String arMotdMessage;
	public boolean arMobsLoggerEnabled;
	public boolean arMobsPassiveLoggerEnabled;
	public boolean arPvpTagMessageEnabled;
	public String arPvpTagMessageTag;
	public String arPvpTagMessageUnTag;
	public int arPvpCombatLogNPCDespawnDelay;
	public boolean arPvpCombatLogNPCDefaultAggressive;
	public boolean arPvpCombatLogDropItems;
	public boolean arPvpCombatLogDropArmor;
	public boolean arPvpCombatLogDropExp;
	public boolean arPvpCommandDisallowAll;
	public int arPvpCommandFreezeDuration;
	public String arPvpCommandFreezeMessage;
	public List<String> arPvpCommandDisallowedList = new ArrayList<String>();
	public List<String> arPvpCommandWhiteList = new ArrayList<String>();
	
	/**
	 * The plugin's live configuration, captured after the reload in the constructor and used as
	 * the source for every lookup.
	 */
	protected FileConfiguration configFile;
	
	/**
	 * Bounds and interval for the like-give command; likegiveInterval is held in milliseconds.
	 */
	public int likegiveMin;
	public int likegiveMax;
	public long likegiveInterval;

	/**
	 * All loading happens here, so constructing a new instance is what picks up changes made to
	 * the file.
	 */
	public StatsConfig(Stats instance) {
		// The default file is written first so the reload that follows always has a file to read;
		// reloading before getConfig makes the captured object reflect the current disk contents.
		instance.saveDefaultConfig();
		instance.reloadConfig();
		configFile = instance.getConfig();
		// Each getString, getInt and getBoolean call returns its second argument when the path is
		// absent.
		datasrcHost = configFile.getString("data-source.host", "127.0.0.1");
		datasrcPort = configFile.getString("data-source.port", "3306");
		datasrcDatabase = configFile.getString("data-source.database",
				"database");
		datasrcUser = configFile.getString("data-source.username",
				"database_user");
		datasrcPass = configFile.getString("data-source.password",
				"database_password");
		datasrcTableName = configFile.getString("data-source.tablename",
				"stats_users");
		datasrcColNick = configFile.getString("data-source.column-nick", "nick");
		datasrcColGameTime = configFile.getString(
				"data-source.column-gametime", "gametime");
		datasrcColWin = configFile.getString("data-source.column-win", "win");
		datasrcColLose = configFile.getString("data-source.column-lose", "lose");
		datasrcColRating = configFile.getString(
				"data-source.column-rating",
				"rating");
		datasrcColLikeCount = configFile.getString("data-source.column-like-count", "likecount");
	    datasrcColLikeNicks = configFile.getString("data-source.column-like-nicks", "likenicks");
	    datasrcColRealNick = configFile.getString("data-source.column-realnick", "realnick");
		// Message defaults use {SENDER}, {PLAYER}, {LIKE}, {TIME} and {RATING} as placeholder
		// tokens, and colour codes use the & prefix.
		msgLikeTime = configFile.getString("commands.like.not_played_one_hour",
				"{SENDER}, Вы не наиграли 1-ого часа для этого, /mystat!");
		msgLikeSuccess = configFile.getString("commands.like.success",
				"{SENDER}, Вы поставили лайк игроку {PLAYER}");
		msgLikeGet = configFile.getString("commands.like.get_like",
				"{PLAYER}, + 1 лайк от {SENDER}");
		msgLikeAlready = configFile.getString("commands.like.already",
				"{SENDER}, Вы уже лайкали игрока {PLAYER}");
		msgLikeMe = configFile.getString("commands.like.like_me",
				"{SENDER}, вы не можете поставить себе лайк!");
		msgLikeTargetNone = configFile.getString(
				"commands.like.player_not_found", "Игрок {PLAYER} не найден");
		msgLikeTargetNull = configFile.getString("commands.like.player_null",
				"{SENDER}, укажите ник игрока!");
		msgLikePerms = configFile.getString("commands.like.permissions",
				"{SENDER}, у вас недостаточно прав на лайки!");

		// likegive messages: {TIME} appears in the timeout text and {LIKE} in the get and success
		// texts.
		msgLikeGiveTimeout = configFile.getString(
				"commands.likegive.timeout",
				"{SENDER}, Вы уже выдавали лайки. Теперь необходимо подождать {TIME}");
		msgLikeGiveGet = configFile
				.getString("commands.likegive.get_like",
						"{PLAYER}, вы получили {LIKE} лайков.");
		msgLikeGiveTargetNone = configFile.getString(
				"commands.likegive.player_not_found",
				"Игрок {PLAYER} не найден!");
		msgLikeGiveSuccess = configFile.getString(
				"commands.likegive.success",
				"{SENDER}, вы выдали {LIKE} лайков игроку {PLAYER}");
		msgLikeGivePerms = configFile
				.getString("commands.likegive.permissions",
						"{SENDER}, у вас недостаточно прав на рандомную выдачу лайков!");

		msgStatMyPerm = configFile
				.getString("commands.stats.my_permissions",
						"{SENDER}, у вас недостаточно прав на просмотр своей статистики!");
		msgStatTargetNone = configFile.getString(
				"commands.stats.player_not_found",
				"{SENDER}, статистика игрока {PLAYER} не найдена!");
		msgStatTargetNull = configFile.getString("commands.stats.player_null",
				"{SENDER}, укажите ник игрока!");
		msgStatOtherPerms = configFile
				.getString("commands.stats.other_permissions",
						"{SENDER}, у вас нет прав для просмотра чужой статистики!");

		// The likeset messages separate a format error from a zero value, so a caller can report
		// non-numeric input and non-positive input differently.
		msgConvertPerms = configFile
				.getString("commands.likeset.permissions",
						"{SENDER}, у вас недостаточно прав для установки лайков!");
		msgConvertUse = configFile
				.getString("commands.likeset.usage",
						"/likeset <ИГРОК> <ЛАЙКИ> - Установить лайки игроку.");
		msgConvertTargetNone = configFile.getString(
				"commands.likeset.player_not_found",
				"Игрок {PLAYER} не найден!");
		msgConvertFormat = configFile
				.getString(
						"commands.likeset.format",
						"Количество лайков должно быть целым положительным числом!");
		msgConvertZero = configFile.getString("commands.likeset.zero",
				"Количество лайков должно быть больше нуля!");
		msgConvertSuccess = configFile.getString("commands.likeset.success",
				"{SENDER}, вы установили {LIKE} лайков игроку {PLAYER}");
		msgConvertSendPlayer = configFile
				.getString(
						"commands.likeset.send_player",
						"{PLAYER}, кол-во ваших лайков было установлено на {LIKE} игроком {SENDER}");

		msgAddPerms = configFile.getString("commands.likeadd.permissions",
				"{SENDER}, у вас недостаточно прав для выдачи лайков!");
		msgAddUse = configFile.getString("commands.likeadd.usage",
				"/likeadd <ИГРОК> <ЛАЙКИ> - Выдать лайков игроку.");
		msgAddTargetNone = configFile.getString(
				"commands.likeadd.player_not_found", "Игрок {PLAYER} не найден!");
		msgAddFormat = configFile
				.getString("commands.likeadd.format",
						"Количество лайков должно быть целым положительным числом!");
		msgAddZero = configFile.getString("commands.likeadd.zero",
				"Количество лайков должно быть больше нуля!");
		msgAddSuccess = configFile.getString("commands.likeadd.success",
				"{SENDER}, вы выдали {LIKE} лайков игроку {PLAYER}");
		msgAddSendPlayer = configFile
				.getString("commands.likeadd.send_player",
						"{PLAYER}, вам было добавлено {LIKE} лайков игроком {SENDER}");

		msgReloadSuccess = configFile.getString("commands.reload.success",
				"Плагин «{PLUGIN_NAME}» перезагружен.");
		msgReloadPerms = configFile.getString("commands.reload.permissions",
				"{SENDER}, у вас недостаточно прав для перезагрузки плагина!");

		
		// rating-add and rating-set share the same message shape as likeadd, but use {RATING}
		// instead of {LIKE}.
		msgRatingAddPerms = configFile.getString("commands.rating-add.permissions", "{SENDER}, у вас недостаточно прав!");
		msgRatingAddUse = configFile.getString("commands.rating-add.usage", "/rating-add <ИГРОК> <РЕЙТИНГ> - Добавить рейтинг игроку.");
		msgRatingAddTargetNone = configFile.getString("commands.rating-add.player_not_found", "Игрок {PLAYER} не найден!");
		msgRatingAddFormat = configFile.getString("commands.rating-add.format", "Рейтинг должен быть целым числом!");
		msgRatingAddZero = configFile.getString("commands.rating-add.zero", "Рейтинг не может быть меньше нуля!");
		msgRatingAddSuccess = configFile.getString("commands.rating-add.success", "{SENDER}, вы добавили {RATING} рейтинга игроку {PLAYER}");
		msgRatingAddSendPlayer = configFile.getString("commands.rating-add.send_player", "{PLAYER}, вам было добавлено {RATING} рейтинга игроком {SENDER}");
		
		msgRatingSetPerms = configFile.getString("commands.rating-set.permissions", "{SENDER}, у вас недостаточно прав!");
		msgRatingSetUse = configFile.getString("commands.rating-set.usage", "/rating-set <ИГРОК> <РЕЙТИНГ> - Установить рейтинг игроку.");
		msgRatingSetTargetNone = configFile.getString("commands.rating-set.player_not_found", "Игрок {PLAYER} не найден!");
		msgRatingSetFormat = configFile.getString("commands.rating-set.format", "Рейтинг должен быть целым числом!");
		msgRatingSetZero = configFile.getString("commands.rating-set.zero", "Рейтинг не может быть меньше нуля!");
		msgRatingSetSuccess = configFile.getString("commands.rating-set.success", "{SENDER}, вы установили рейтинг {RATING} игроку {PLAYER}");
		msgRatingSetSendPlayer = configFile.getString("commands.rating-set.send_player", "{PLAYER}, ваш рейтинг был установлен на {RATING} игроком {SENDER}");
		
		
		// Cleared before filling, so the list holds only the current file's entries even if it
		// already had content.
		strings.clear();
		// getConfigurationSection returns null when the strings section is missing, so getKeys
		// would then throw and abort construction; the section is required.
		Set<String> listKeys = configFile.getConfigurationSection("strings")
				.getKeys(false);
		for (String tmp : listKeys) {
			// Each key's full path is rebuilt as strings.<key> because getKeys(false) returns only
			// the top-level names within the section.
			strings.add(configFile.getString("strings." + tmp, ""));
		}
		strVisitOffline = configFile.getString("strings-visit.offline",
				"&cОффлайн (заходил %timevisit% назад)");
		strVisitOnline = configFile.getString("strings-visit.online",
				"&aОнлайн");
		msgNoData = configFile.getString("message-no-data", "Нет данных");
		// Both scheduler intervals default to 60; their unit is decided by whatever uses them.
		afkInterval = configFile.getInt("scheduler.afk-interval", 60);
		updateInterval = configFile.getInt("scheduler.update-interval", 60);
		// PvP defaults: a kill cooldown of 120 and a rating reward between 5 and 20.
		pvpCooldownKill = configFile.getInt("pvp.cooldown-kill", 120);
		pvpRewardRatingMin = configFile.getInt("pvp.reward-rating.min", 5);
		pvpRewardRatingMax = configFile.getInt("pvp.reward-rating.max", 20);
		clazz.clear();
		// As with strings, the class section must exist or getKeys is called on null.
		Set<String> listClass = configFile.getConfigurationSection("class")
				.getKeys(false);
		for (String tmp : listClass) {
			// A class without a level is stored at level 0; for example, entries with levels 0, 10
			// and 10 leave two map entries, the later level-10 description replacing the earlier
			// one.
			clazz.put(configFile.getInt("class." + tmp + ".level", 0),
					configFile.getString("class." + tmp + ".description",
							"Нет описания"));
		}
		msgSelfPlayerClassUp = configFile.getString("messages.self-player", "");
		msgAllPlayersClassUp = configFile.getString("messages.all-players", "");
		centerEnable = configFile.getBoolean("center.enable", true);
		centerWidthScreen = configFile.getInt("center.width-screen", 70);
		// Cleared first because the field is final and cannot be reassigned.
		colorPercentPVP.clear();
		Set<String> listColor = configFile
				.getConfigurationSection("color-percent-pvp").getKeys(false);
		for (String tmp : listColor) {
			// Same pattern as the class map: keyed by level (missing means 0), with a missing
			// colour defaulting to &f, and the color-percent-pvp section must exist.
			colorPercentPVP.put(
					configFile.getInt("color-percent-pvp." + tmp + ".level", 0),
					configFile.getString("color-percent-pvp." + tmp + ".color",
							"&f"));
		}
		wipeDefaultGroup = configFile.getString("wipe-cfg.default-group",
				"default");
		pvpProtectEnable = configFile.getBoolean("pvp-protect.enable", true);
		pvpProtectListRegions.clear();
		// The cast is unchecked: because of type erasure a non-string entry in the YAML list is
		// only detected when an element is later read as a String.
		pvpProtectListRegions = (List<String>) configFile.getList(
				"pvp-protect.available-regions", new ArrayList<String>());
		pvpProtectListCommands.clear();
		pvpProtectListCommands = (List<String>) configFile.getList(
				"pvp-protect.unallowed-commands", new ArrayList<String>());
		pvpProtectMsgOnjoinRegion = configFile
				.getString(
						"pvp-protect.message-onjoin-region",
						"&В этом регионе отключены креатив, полёт и скорость!");
		pvpProtectMsgUnallowedCmd = configFile.getString(
				"pvp-protect.message-unallowed-command",
				"&4Эта команда запрещена в этом регионе!");

		// Anti-relog command messages; the combat_time text carries {SENDER} and {TIME}.
		antirelogPerms = configFile.getString("anti-relog.commands.permissions",
				"У вас недостаточно прав!");
		antirelogUsage = configFile
				.getString(
						"anti-relog.commands.usage",
						"/antirelog time - Узнать время до окончания анти-релога");
		antirelogTimeInCombat = configFile.getString(
				"anti-relog.commands.combat_time",
				"{SENDER}, anti-relog time is {TIME} sec.");
		antirelogOnlyPlayer = configFile
				.getString("anti-relog.commands.only_avaliable_players",
						"Эта команда только для игроков.");
		antirelogNotACmbt = configFile
				.getString("anti-relog.commands.not_a_combat",
						"[Анти-релог] Вы не в ПвП, анти-релог не активирован.");
		antirelogArgs = configFile.getString(
				"anti-relog.commands.unknown_argument",
				"Неизвестный аргумент!");

		// The MOTD and tag-message switches default to on, and both mob loggers default to off.
		arMotdEnabled = configFile.getBoolean("anti-relog.MOTD.Enabled", true);
		arMotdMessage = configFile.getString("anti-relog.MOTD.Message",
				"&eWelcome to the server.");
		arMobsLoggerEnabled = configFile.getBoolean(
				"anti-relog.Mobs.Logger-Enabled", false);
		arMobsPassiveLoggerEnabled = configFile.getBoolean(
				"anti-relog.Mobs.Passive-Logger-Enabled", false);
		arPvpTagMessageEnabled = configFile.getBoolean(
				"anti-relog.PvP.Tag-Message.Enabled", true);
		arPvpTagMessageTag = configFile
				.getString(
						"anti-relog.PvP.Tag-Message.Tag",
						"&cYou have been tagged and are now in combat. Logging off will result in penalty.");
		arPvpTagMessageUnTag = configFile.getString(
				"anti-relog.PvP.Tag-Message.Un-Tag",
				"&aYou are not in combat anymore.");
		// Combat-log NPC despawn delay defaults to 120, and items, armor and experience all
		// default to being dropped.
		arPvpCombatLogNPCDespawnDelay = configFile.getInt(
				"anti-relog.PvP.CombatLog.NPC.Despawn-Delay", 120);
		arPvpCombatLogNPCDefaultAggressive = configFile.getBoolean(
				"anti-relog.PvP.CombatLog.NPC.Default-Aggressive", false);
		arPvpCombatLogDropItems = configFile.getBoolean(
				"anti-relog.PvP.CombatLog.Drop.Items", true);
		arPvpCombatLogDropArmor = configFile.getBoolean(
				"anti-relog.PvP.CombatLog.Drop.Armor", true);
		arPvpCombatLogDropExp = configFile.getBoolean(
				"anti-relog.PvP.CombatLog.Drop.Exp", true);
		// With Disallow-All off by default, command blocking during combat depends on the two
		// lists read below.
		arPvpCommandDisallowAll = configFile.getBoolean(
				"anti-relog.PvP.Command.Disallow-All", false);
		arPvpCommandFreezeDuration = configFile.getInt(
				"anti-relog.PvP.Command.Freeze-Duration", 7);
		arPvpCommandFreezeMessage = configFile.getString(
				"anti-relog.PvP.Command.Freeze-Message",
				"&cThere no running away from a battle!");

		// Both command lists default to empty when their keys are missing, with the same unchecked
		// cast as the pvp-protect lists.
		arPvpCommandDisallowedList = (List<String>) configFile.getList(
				"anti-relog.PvP.Command.Disallowed-List",
				new ArrayList<String>());
		arPvpCommandWhiteList = (List<String>) configFile.getList(
				"anti-relog.PvP.Command.WhiteList", new ArrayList<String>());
		
		// Reads a static field of DsClans, so its configuration must be loaded before this
		// constructor runs or this line throws a NullPointerException.
		pluginDestroyClansTableClans = DsClans.dsclans_config.dataSourceTableClans;
		pluginDestroyClansTableMembers = DsClans.dsclans_config.dataSourceTableMembers;
	    
		// Like-give defaults are 5 to 15 likes and a 300-minute interval; the interval is
		// multiplied by 60L first, so the product is computed as a long and cannot overflow int:
		// 300 becomes 300 * 60 = 18000, then 18000 * 1000 = 18,000,000 ms.
		likegiveMin = configFile.getInt("likegive.min", 5);
		likegiveMax = configFile.getInt("likegive.max", 15);
		// configured in minutes, stored in milliseconds
		this.likegiveInterval = configFile.getInt("likegive.interval", 300) * 60L * 1000;
	}
}
