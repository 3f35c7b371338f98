/* Stand-in for ShareSDK's per-platform account store: no account is ever stored here, so every value is null. */
package cn.sharesdk.framework;

public class PlatformDb {

	private final String platformName;

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String get(String key) {
		return null;
	}

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserGender() {
		return null;
	}

	@Override
	public String toString() {
		return "PlatformDb{" + platformName + ", no account}";
	}
}
