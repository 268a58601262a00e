// Stand-in for the NetEase NIM SDK (not served by any registry): teams kept in memory.
package com.netease.nimlib.sdk;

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

final class TeamServiceImpl implements TeamService {
	static final int CODE_NOT_LOGGED_IN = 1000;
	static final int CODE_NO_SUCH_ACCOUNT = 404;

	private final Map<String, TeamImpl> teams = new LinkedHashMap<String, TeamImpl>();
	private int lastId;

	@Override
	public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, final TeamTypeEnum type,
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
				for (String account : invited) {
					if (!AccountStore.isRegistered(account)) {
						fail(CODE_NO_SUCH_ACCOUNT);
						return null;
					}
					if (!accounts.contains(account)) {
						accounts.add(account);
					}
				}
				Serializable name = values.get(TeamFieldEnum.Name);
				TeamImpl team = new TeamImpl(nextId(), name == null ? "" : name.toString(), type, creator, accounts);
				teams.put(team.getId(), team);
				return team;
			}
		};
	}

	private synchronized String nextId() {
		lastId++;
		return String.valueOf(lastId);
	}

	private static final class TeamImpl implements Team {
		private final String id;
		private final String name;
		private final TeamTypeEnum type;
		private final String creator;
		private final List<String> members;

		TeamImpl(String id, String name, TeamTypeEnum type, String creator, List<String> members) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.creator = creator;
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
		public TeamTypeEnum getType() {
			return type;
		}

		@Override
		public String getCreator() {
			return creator;
		}

		@Override
		public int getMemberCount() {
			return members.size();
		}
	}
}
