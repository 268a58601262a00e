// Stand-in for the native engine SKGInfoCenter: the natives of com.cynodex.SKContentService.
package engine;

import com.cynodex.SKContentService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.cynodex.SKContentService", isInAndroidSdk = false)
public class ShadowSKContentService {

	@Implementation
	protected void JniInit(SKContentService obj) {
		Engine.get().contentService = obj;
	}
}
