// Stand-in for the NetEase NIM SDK (not served by any registry): conversations kept in memory.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-memory service sends no chat messages of its own; the messages it knows are the notices
 * the team service posts (a team's creation).
 */
final class MsgServiceImpl implements MsgService {
	private static final Map<String, Contact> latest = new LinkedHashMap<String, Contact>();

	/**
	 * A new message in a conversation; it moves the conversation to the front.
	 */
	static synchronized void record(String contactId, SessionTypeEnum type, String content) {
		String key = type + ":" + contactId;
		latest.remove(key);
		latest.put(key, new Contact(contactId, type, content));
	}

	@Override
	public InvocationFuture<List<RecentContact>> queryRecentContacts() {
		return new LocalRequest<List<RecentContact>>() {
			@Override
			protected List<RecentContact> execute() {
				String self = AccountStore.getLoggedIn();
				if (self == null) {
					fail(TeamServiceImpl.CODE_NOT_LOGGED_IN);
					return null;
				}
				List<RecentContact> contacts = new ArrayList<RecentContact>();
				TeamService teams = NIMClient.getService(TeamService.class);
				synchronized (MsgServiceImpl.class) {
					for (Contact contact : latest.values()) {
						// A team conversation belongs to the team's members only.
						if (contact.getSessionType() == SessionTypeEnum.Team
								&& !((TeamServiceImpl) teams).isMember(contact.getContactId(), self)) {
							continue;
						}
						contacts.add(0, contact);
					}
				}
				return contacts;
			}
		};
	}

	private static final class Contact implements RecentContact {
		private final String contactId;
		private final SessionTypeEnum type;
		private final String content;

		Contact(String contactId, SessionTypeEnum type, String content) {
			this.contactId = contactId;
			this.type = type;
			this.content = content;
		}

		@Override
		public String getContactId() {
			return contactId;
		}

		@Override
		public SessionTypeEnum getSessionType() {
			return type;
		}

		@Override
		public String getContent() {
			return content;
		}
	}
}
