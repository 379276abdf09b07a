/*
 * Holds the outcome of a fingerprint lookup: a media id, a timecode and a Status. The default
 * constructor starts with UNEXPECTED_ERROR. init fills the fields from JSON and returns this so
 * calls can chain. setError clears the id and timecode along with setting the status. equals and
 * hashCode use the same three fields, so equal results hash alike.
 */
package de.fraunhofer.iais.fingerprintSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintResult implements Result<FingerprintResult> {
   private static final String MEDIA_ID_FIELD = "media_id";
   private static final String STATUS_CODE_FIELD = "status_code";
   private static final String TIMECODE_FIELD = "timecode";
   private String mediaId = "";
   private long timecode = -1L;
   private Status status;

   public FingerprintResult() {
      this.status = Status.UNEXPECTED_ERROR;
   }

   public FingerprintResult(String mediaId, long timecode) {
      this.mediaId = mediaId;
      this.timecode = timecode;
      this.status = Status.SUCCESS;
   }

   public FingerprintResult(String mediaId, long timecode, Status status) {
      this.mediaId = mediaId;
      this.timecode = timecode;
      this.status = status;
   }

   public boolean equals(Object obj) {
      if(this == obj) {
         return true;
      } else if(obj == null) {
         return false;
      } else if(this.getClass() != obj.getClass()) {
         return false;
      } else {
         FingerprintResult other = (FingerprintResult)obj;
         if(this.mediaId == null) {
            if(other.mediaId != null) {
               return false;
            }
         } else if(!this.mediaId.equals(other.mediaId)) {
            return false;
         }

         return this.status == other.status && this.timecode == other.timecode;
      }
   }

   public String getMediaId() {
      return this.mediaId;
   }

   public Status getStatus() {
      return this.status;
   }

   public long getTimeCode() {
      return this.timecode;
   }

   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + (this.mediaId == null?0:this.mediaId.hashCode());
      result = prime * result + (this.status != null?this.status.hashCode():0);
      // Folds the high 32 bits into the low ones so that both halves of the timecode affect the
      // hash.
      result = prime * result + (int)(this.timecode ^ this.timecode >>> 32);
      return result;
   }

   public FingerprintResult init(String json) throws IllegalArgumentException {
      try {
         JSONObject object = new JSONObject(json);
         // Fields are read in order: status, media_id, then timecode. If timecode is missing, the
         // new mediaId stays and only the status is reset below.
         this.status = Status.fromInt(object.getInt(STATUS_CODE_FIELD));
         this.mediaId = object.getString(MEDIA_ID_FIELD);
         this.timecode = object.getLong(TIMECODE_FIELD);
         return this;
      } catch (JSONException e) {
         this.status = Status.UNEXPECTED_ERROR;
         throw new IllegalArgumentException("Invalid JSON string: " + json);
      }
   }

   public FingerprintResult setError() {
      this.status = Status.UNEXPECTED_ERROR;
      this.mediaId = "";
      this.timecode = -1L;
      return this;
   }

   public FingerprintResult setError(Status error) {
      this.status = error;
      this.mediaId = "";
      this.timecode = -1L;
      return this;
   }

   public String toString() {
      return "FingerprintResult [mediaId=" + this.mediaId + ", timecode=" + this.timecode + ", status=" + this.status + "]";
   }
}
