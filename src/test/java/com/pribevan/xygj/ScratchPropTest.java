package com.pribevan.xygj;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchPropTest {
	@Test
	public void post() throws Exception {
		StubServer.start();
		try {
			HttpPost post = new HttpPost("https://api.example//pptMobileFront/mobFrontBusiness.do");
			HttpClient client = com.minotec.fullsdk.net.HttpClientHelper.getHttpClient();
			System.out.println("client class " + client.getClass() + " from " + client.getClass().getProtectionDomain().getCodeSource());
			System.out.println("HttpPost from " + HttpPost.class.getProtectionDomain().getCodeSource());
			MultipartEntity m = new MultipartEntity();
			m.addPart("reqJson", new StringBody("%7B%7D"));
			post.setEntity(m);
			System.out.println("status " + client.execute(post).getStatusLine());
		} catch (Throwable t) {
			t.printStackTrace(System.out);
		}
	}
}
