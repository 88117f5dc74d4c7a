/*
 * Holds one outgoing HTTP request (url, method and optional body) with its retry count and storage
 * id, so it can be queued and sent later. The static factories check the url against Android's
 * WEB_URL pattern and return null instead of a request when the check fails.
 */
package com.ads;

import android.util.Patterns;

import java.io.Serializable;

public final class PendingRequest implements Serializable {
   byte[] body;
   int attempts;
   String url;
   String method;
   /**
    * Zero for newly built requests; holds the store's row id when the request is read back from
    * storage.
    */
   int id;

   private PendingRequest(String url, String method) {
      this.id = 0;
      this.attempts = 0;
      this.url = url;
      this.method = method;
   }

   protected PendingRequest(String url, String method, byte[] body, int attempts, int id) {
      this.url = url;
      this.method = method;
      this.body = body;
      this.attempts = attempts;
      this.id = id;
   }

   private PendingRequest(String url, byte[] body) {
      this.id = 0;
      this.attempts = 0;
      this.url = url;
      this.method = "POST";
      this.body = body;
   }

   public static PendingRequest createPost(String url) {
      return Patterns.WEB_URL.matcher(url).matches()?new PendingRequest(url, "POST"):null;
   }

   /**
    * Replaces each %event% token with the event code, so a query fragment t=%event% with code 7
    * becomes t=7. A base that is empty or has no token yields null.
    */
   public static PendingRequest createPostWithEvent(String base, int eventType) {
      if(base.isEmpty()) {
         return null;
      } else if(base.contains("%event%")) {
         PendingRequest req = createPost(base.replace("%event%", String.valueOf(eventType)));
         return req == null || !Patterns.WEB_URL.matcher(req.url).matches()?null:req;
      } else {
         return null;
      }
   }

   public static PendingRequest createPostWithBody(String url, byte[] body) {
      return Patterns.WEB_URL.matcher(url).matches()?new PendingRequest(url, body):null;
   }

   public static PendingRequest createGet(String url) {
      return Patterns.WEB_URL.matcher(url).matches()?new PendingRequest(url, "GET"):null;
   }
}
