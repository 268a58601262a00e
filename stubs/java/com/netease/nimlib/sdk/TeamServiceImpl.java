// Stand-in for the NetEase NIM SDK (not served by any registry): teams kept in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request reads the logged-in account from AccountStore when it runs on the main Looper.
 * Teams live only in this object's map and are gone with the process, whereas the SDK keeps them
 * on its server.
 */
final class TeamServiceImpl implements TeamService {
	static final int CODE_NOT_LOGGED_IN = 1000;
	static final int CODE_NO_SUCH_ACCOUNT = 404;
	static final int CODE_NOT_A_MEMBER = 802;
	static final int CODE_NO_SUCH_TEAM = 803;

	private final Map<String, TeamImpl> teams = new LinkedHashMap<String, TeamImpl>();
	private int lastId;

	/**
	 * The team type, the postscript and every field but Name are ignored here, unlike the SDK,
	 * which sends them with the creation request.
	 */
	@Override
	public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
			String postscript, List<String> members) {
		// Copied now: the caller may change its map and list before the request runs.
		final Map<TeamFieldEnum, Serializable> values = fields == null
				? new HashMap<TeamFieldEnum, Serializable>() : new HashMap<TeamFieldEnum, Serializable>(fields);
		final List<String> invited = members == null ? new ArrayList<String>() : new ArrayList<String>(members);
		return new LocalRequest<Team>() {
			@Override
			protected Team execute() {
				String creator = AccountStore.getLoggedIn();
				if (creator == null) {
					fail(CODE_NOT_LOGGED_IN);
					return null;
				}
				List<String> accounts = new ArrayList<String>();
				accounts.add(creator);
				if (!addRegistered(accounts, invited)) {
					fail(CODE_NO_SUCH_ACCOUNT);
					return null;
				}
				Serializable name = values.get(TeamFieldEnum.Name);
				TeamImpl team = new TeamImpl(nextId(), name == null ? "" : name.toString(), accounts);
				teams.put(team.getId(), team);
				// The team's first message, the notice of its creation, opens its conversation.
				MsgServiceImpl.record(team.getId(), SessionTypeEnum.Team, creator + " 创建了群");
				return team;
			}
		};
	}

	@Override
	public InvocationFuture<List<Team>> queryTeamList() {
		return new LocalRequest<List<Team>>() {
			@Override
			protected List<Team> execute() {
				String self = AccountStore.getLoggedIn();
				if (self == null) {
					fail(CODE_NOT_LOGGED_IN);
					return null;
				}
				List<Team> mine = new ArrayList<Team>();
				for (TeamImpl team : teams.values()) {
					if (team.members.contains(self)) {
						mine.add(team);
					}
				}
				return mine;
			}
		};
	}

	boolean isMember(String teamId, String account) {
		TeamImpl team = teams.get(teamId);
		return team != null && team.members.contains(account);
	}

	@Override
	public Team queryTeamBlock(String teamId) {
		return teams.get(teamId);
	}

	@Override
	public InvocationFuture<Void> addMembers(final String teamId, List<String> accounts) {
		final List<String> invited = accounts == null ? new ArrayList<String>() : new ArrayList<String>(accounts);
		return new LocalRequest<Void>() {
			@Override
			protected Void execute() {
				String self = AccountStore.getLoggedIn();
				TeamImpl team = teams.get(teamId);
				if (self == null) {
					fail(CODE_NOT_LOGGED_IN);
				} else if (team == null) {
					fail(CODE_NO_SUCH_TEAM);
				} else if (!team.members.contains(self)) {
					fail(CODE_NOT_A_MEMBER);
				} else {
					List<String> members = new ArrayList<String>(team.members);
					if (!addRegistered(members, invited)) {
						fail(CODE_NO_SUCH_ACCOUNT);
					} else {
						team.members.clear();
						team.members.addAll(members);
					}
				}
				return null;
			}
		};
	}

	/**
	 * Adds each account that is not in the list yet; false when one of them is not registered.
	 */
	private static boolean addRegistered(List<String> members, List<String> accounts) {
		for (String account : accounts) {
			if (!AccountStore.isRegistered(account)) {
				return false;
			}
			if (!members.contains(account)) {
				members.add(account);
			}
		}
		return true;
	}

	/**
	 * Ids count up from 1 within this object, whereas the SDK's team ids come from its server.
	 */
	private synchronized String nextId() {
		lastId++;
		return String.valueOf(lastId);
	}

	private static final class TeamImpl implements Team {
		private final String id;
		private final String name;
		private final List<String> members;

		TeamImpl(String id, String name, List<String> members) {
			this.id = id;
			this.name = name;
			this.members = members;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getMemberCount() {
			return members.size();
		}
	}
}
