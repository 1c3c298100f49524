/*
 * Caches map resources on the device, one file per map id and resource flag. Each file holds an
 * int version, an int payload length and then the payload bytes. saveCache writes such a file from
 * a stream and returns an in-memory copy of the payload. readCache reopens a file positioned past
 * the 8-byte header. getMapResourceVersion reports the lowest cached version across the requested
 * flags, first seeding missing entries from bundled assets. FileIO checks the storage state on
 * every call and uses the app's external Downloads directory when external storage is mounted, or
 * private internal storage otherwise.
 */
package caltetec.android.map;

import android.os.Environment;

import com.alteto.quick.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import caltetec.android.main.Common;

public final class MapResourceManager {
	
	/**
	 * Builds a human-readable report. A missing file shows size 0, a modification time of 0, and
	 * version 0 because the version read fails.
	 */
	public static String getCacheInfoBySingleBlockFlag(int mapId, int blockFlag) {
		File file = FileIO.getFile(FileIO.getFileName(mapId, blockFlag));
		
		StringBuffer stringBuffer = new StringBuffer("map: ");
		stringBuffer.append(mapId);
		stringBuffer.append("\r\n");
		stringBuffer.append("blockFlag: ");
		switch (blockFlag) {
		// Only these three flag values get a label; any other flag is printed as a number.
		case 524288:
			stringBuffer.append("MAP FRAGMENT");
			break;
		case 262144:
			stringBuffer.append("MAP SPRITE");
			break;
		case 1048576:
			stringBuffer.append("MAP IMAGE");
			break;
		default:
			stringBuffer.append(blockFlag);
			break;
		}
		stringBuffer.append("\r\n");
		stringBuffer.append("version:");
		stringBuffer.append(getMapResourceVersionBySingleBlockFlag(mapId, blockFlag));
		stringBuffer.append("\r\n");
		stringBuffer.append("size:");
		stringBuffer.append(file.length());
		stringBuffer.append("\r\n");
		stringBuffer.append("date:");
		Date date = new Date(file.lastModified());
		stringBuffer.append(date.toLocaleString());
		stringBuffer.append("\r\n");
		stringBuffer.append("cache file path:");
		stringBuffer.append(file.getAbsolutePath());
		stringBuffer.append("\r\n");
		return stringBuffer.toString().replace("/c", "/ c");
	}
	
	/**
	 * The payload must start with an int length followed by that many bytes; the version comes in
	 * separately and is written first. Returns null when the length is 0 or less, in which case no
	 * file is opened, or when an exception occurs before the copy is built.
	 */
	public static DataInputStream saveCache(int mapId, int version, int blockFlag, DataInputStream payload){
		int len;
		DataInputStream result = null;
		DataOutputStream dos = null;
		boolean saved = false;

		try {
			len = payload.readInt();
			
			if (len<=0) {
				return null;
			}
			
			FileOutputStream fileOutputStream;
	        fileOutputStream = FileIO.getFileOutputStream(mapId, blockFlag);
			dos  = new DataOutputStream(fileOutputStream);
			
	        dos.writeInt(version);
	        dos.writeInt(len);
	        
	        final ByteArrayOutputStream payloaddata = new ByteArrayOutputStream();
	        final byte [] chunk = new byte[4096];
	        // Copies in chunks of up to 4096 bytes, because read may return fewer bytes than
	        // asked. With len 10000 and full reads, the chunks are 4096, 4096 and 1808, each
	        // written to both the file and the memory buffer.
	        int remaining = len;
	        while (remaining > 0) {
	        	int n = payload.read(chunk, 0, Math.min(chunk.length, remaining));
	        	// If the stream ends before len bytes arrive, remaining stays above 0 and the file
	        	// is treated as not saved.
	        	if (n < 0) {
	        		break;
	        	}
	        	dos.write(chunk, 0, n);
	        	payloaddata.write(chunk, 0, n);
	        	remaining -= n;
	        }
			result = new DataInputStream(new ByteArrayInputStream(payloaddata.toByteArray()));
						
			dos.flush();
			dos.close();
			// Counts as saved only if close succeeded and every byte arrived. Otherwise the
			// finally block closes the stream and deletes the file, so no truncated cache is left
			// under that name.
			saved = remaining == 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!saved && dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileIO.getFile(FileIO.getFileName(mapId, blockFlag)).delete();
			}
		}
		return result;
	}
	
	//maybe null
	public static DataInputStream readCache(int mapId, int blockFlag){
		DataInputStream dis = null;
		try {
        	FileInputStream fileInputStream;
	        fileInputStream = FileIO.getFileInputStream(mapId, blockFlag);
	        dis = new DataInputStream(fileInputStream);

	        dis.readInt();//skip mapVersion from first 4 bytes
	        dis.readInt();//skip mapSize from next 4 bytes
		}

		catch (IOException e) {
			e.printStackTrace();
		} 
		return dis;
	}
	/**
	 * 同一張地圖資源，各個Flag的版本號可能不同，所以用mapId+blockFlag分別取得資源版本號(存在該cache file的開頭int)，取最小值
	 * @param mapId	地圖id
	 * @param blockFlags  需要下載的資源Flag
	 * @return	該地圖不同Flag的最小資源版本號
	 */
	public static int getMapResourceVersion(int mapId, int blockFlags) {
        // If none of the three resource flags is requested, the loop finds nothing and
        // Integer.MAX_VALUE is returned.
        int result = Integer.MAX_VALUE;
        // 0x1c0000 equals 262144|524288|1048576, so every other bit in blockFlags is ignored.
        int flags = blockFlags & 0x1c0000;

        // For example, with flags 262144|524288 and cached versions 3 and 5, the result is 3.
        for (int i = 0; i < 32; i++) {
            int flag = 1 << i;
            flag &= flags;
            if (flag != 0) {
            	//對於莫些local沒有的地圖，到assets拿出default的
            	int version = getMapResourceVersionBySingleBlockFlag(mapId, flag);
                // Version 0 means the cache file is missing or unreadable. The asset name has no
                // GAME_CODE, unlike the cache name. The asset starts with its version, and the
                // rest (length and payload) goes to saveCache. Errors are ignored and the version
                // is read again, so a failed seed makes the result 0.
                if (version == 0) {
                	try {
                    	String fileName = "mr." + mapId + "." + flag;
                    	InputStream is = MainActivity.mainActivity.getAssets().open(fileName);
                    	if (is == null) {
        					return result;
        				}
                    	DataInputStream dis = new DataInputStream(is);
                    	try {
                    		int assetMapVersion = dis.readInt();
                    		saveCache(mapId, assetMapVersion, flag, dis);
                    	} finally {
                    		dis.close();
                    	}
					} catch (Exception e) {
					}
                	version = getMapResourceVersionBySingleBlockFlag(mapId, flag);
                }
                //取全部的最小值
                if (version < result) {
                    result = version;
                }
            }
        }

        return result;
	}
	
	/**
	 * Returns the file's first int, or 0 when the file is missing or shorter than 4 bytes
	 * (EOFException is an IOException).
	 */
	private static int getMapResourceVersionBySingleBlockFlag(int mapId, int blockFlag) {
		int ret = 0;
		
		try {
			FileInputStream fileInputStream;
			fileInputStream = FileIO.getFileInputStream(mapId, blockFlag);
			
			DataInputStream dataInputStream = new DataInputStream(fileInputStream);
			try {
				ret = dataInputStream.readInt();
			} finally {
				dataInputStream.close();
				fileInputStream.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private static class FileIO {
		
		/**
		 * Map 7 with flag 262144 gives "mr." + GAME_CODE + ".7.262144".
		 */
		private static String getFileName(int mapId, int blockFlag) {
			return "mr." + Common.GAME_CODE +"." + mapId + "." + blockFlag;
		}
		//check if we can write
		public static boolean isExternalStorageWritable() {
		    String state = Environment.getExternalStorageState();
		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        return true;
		    }
		    return false;
		}
		
		public static FileOutputStream getFileOutputStream(int mapId, int blockFlag) throws FileNotFoundException {
			
			FileOutputStream fileOutputStream = null;
    		String fileName = FileIO.getFileName(mapId, blockFlag);

			// Reads and writes use the same mount check. If the state changes between writing and
			// reading, the lookup goes to the other location and misses the file.
			if (isExternalStorageWritable()) {
				
				fileOutputStream = getFileOutputStreamExternal(fileName);
			}
			else {
				fileOutputStream = getFileOutputStreamInternal(fileName);
			}
			return fileOutputStream;
		}
		
		private static FileOutputStream getFileOutputStreamInternal(String fileName) throws FileNotFoundException {
			File file = MainActivity.mainActivity.getFileStreamPath(fileName);
			// Any existing file is removed before it is reopened for writing in private mode.
			if (file != null)
				file.delete();
			return MainActivity.mainActivity.openFileOutput(fileName, MainActivity.mainActivity.MODE_PRIVATE);
		}
		
		private static FileOutputStream getFileOutputStreamExternal(String fileName) throws FileNotFoundException  {
	        // Uses the app-specific Downloads directory. An existing file is deleted and a fresh
	        // File object is built before the stream is opened.
	        File file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
	        if (file.exists()) {
	        	Common.log3("3.7","file.exists() = true");
				file.delete();
				file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			}
	        else {
				Common.log3("3.7","file.exists() = false");
			}
	        FileOutputStream output = new FileOutputStream(file);
			return output;
		}
		
		public static FileInputStream getFileInputStream(int mapId, int blockFlag) throws FileNotFoundException {
			FileInputStream fileInputStream = null;
    		String fileName = FileIO.getFileName(mapId, blockFlag);
    		
			if (isExternalStorageWritable()) {
				fileInputStream  = getFileInputStreamExternal(fileName);
			}
			else {
				fileInputStream = getFileInputStreamInternal(fileName);
			}
			return fileInputStream;
		}
		
		private static FileInputStream getFileInputStreamInternal(String fileName) throws FileNotFoundException {
			return MainActivity.mainActivity.openFileInput(fileName);
		}
		
		private static FileInputStream getFileInputStreamExternal(String fileName) throws FileNotFoundException {
			File file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			return  new FileInputStream(file);
		}
		
		/**
		 * Picks the location by the same rule as the stream helpers; it is used by the info report
		 * and to delete failed writes.
		 */
		public static File getFile(String fileName) {
			 File file = null;
			if (isExternalStorageWritable()) {
				file = new File(MainActivity.mainContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
			}
			else {
				file = MainActivity.mainActivity.getFileStreamPath(fileName);
			}
			return file;
		}
	}
	
}
