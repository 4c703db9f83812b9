/*
 * Sends each queued report as an HTTP request on a background thread, and turns reporting off when
 * the server refuses, fails or answers with a stop marker. start launches a thread only while the
 * static running flag is clear. run walks ReportQueue.pending, calls report for each id and its
 * type byte, then empties the queue. report copies each entry into ReportQueue.sent, builds the
 * URL from AddonState.urlParts and the session id, and reads the response body. Once
 * ReportQueue.enabled is cleared on any path, the remaining reports are skipped.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class HttpReportTask implements Runnable {

   /**
    * Set by run itself, so it is true only while a reporting pass is in progress.
    */
   private static boolean running = false;


   public HttpReportTask() {
   }

   public final void start() {
      if(!running) {
         Thread thread = new Thread(this);
         thread.start();
      }
   }

   public final void run() {
      running = true;
      Enumeration ids = ReportQueue.pending.keys();

      while(ids.hasMoreElements()) {
         Integer id = (Integer)ids.nextElement();
         Byte type = (Byte)ReportQueue.pending.get(id);
         this.report(id.intValue(), type.byteValue());
         // Once a report has switched reporting off, the loop stops, and the clear below still
         // drops every entry left unsent.
         if(!ReportQueue.enabled) {
            break;
         }
      }

      ReportQueue.pending.clear();
      running = false;
   }

   private void report(int id, byte type) {
      HttpConnection connection = null;
      InputStream stream = null;
      StringBuffer buffer = null;
      String response;
      int length;
      if(!ReportQueue.enabled) {
         return;
      } else {
         ReportQueue.sent.put(new Integer(id), new Byte(type));
         // For id 7 and type 2, the URL is urlParts[0], urlParts[2] and the session id, followed
         // by urlParts[3] + "7" + urlParts[4] + "2".
         String url = AddonState.urlParts[0] + AddonState.urlParts[2] + ReportQueue.sessionId + AddonState.urlParts[3] + id + AddonState.urlParts[4] + type;

         try {
            connection = (HttpConnection) Connector.open(url);
            char[] methodChars = new char[1 + 1];
            methodChars[1] ^= 0x1195;
            connection.setRequestMethod(StringDecoder.decode(methodChars, 22750 << 16 | 0x4ba3));
            if(connection.getResponseCode() != 200) {
               ReportQueue.enabled = false;
               return;
            }

            stream = connection.openInputStream();
            length = (int)connection.getLength();
            // getLength gives -1 when the server sends no length, so in that case the body is read
            // one byte at a time until the end of the stream.
            if(length <= 0) {
               buffer = new StringBuffer();

               byte value;
               while(true) {
                  value = (byte)stream.read();
                  if(value == -1) {
                     break;
                  }

                  buffer.append((char)value);
               }

               response = buffer.toString();
            } else {
               byte[] body = new byte[length];
               stream.read(body);
               response = new String(body);
            }

            // A matching reply from the server turns reporting off.
            if(response.length() > 0) {
               char[] stopChars = new char[0 + 1];
               stopChars[0] ^= '\u5da5';
               String stopMarker = StringDecoder.decode(stopChars, 10939 << 16 | 0x6238);
               if(response.equals(stopMarker)) {
                  ReportQueue.enabled = false;
               }
            }
         } catch (Exception e) {
            ReportQueue.enabled = false;
            return;
         }

         try {
            if(connection != null) {
               connection.close();
            }

            if(stream != null) {
               stream.close();
            }
         } catch (Exception e) {
            ;
         }

      }
   }
}
