/*
 * Lists known mount points of removable SD cards and matches file paths against them by prefix.
 * ExternalSD holds two path tables: one serves getCount and getFolderPath, and a separate table of
 * /storage paths is what isSdCardFile checks on API level 16 and above.
 */
package com.privenex.filemanager.porting;

import android.os.Build;

public interface DeviceConfig {

	/**
	 * External Sd card 관련
	 */
	public class ExternalSD {

		/**
		 * Built once at class initialization, so the extSdCard entry reflects the API level of the
		 * running device; the order of entries fixes the indexes getFolderPath accepts.
		 */
		private static final String[] EXTERNAL_FOLDER_PATH = new String[]
				{"/mnt/external_sd",
				 "/Removable/MicroSD",
				 getExtSdCardPath(),
				 "/mnt/sdcard2",
				 "/mnt/extstorage",
				 "/mnt/private"
				};

		// 4.1 이상 버젼에서 사용하는 경로
		private static final String[] EXTERNAL_FOLDER_PATH_JB = new String[]
				{"/storage/external_sd",
				 "/Removable/MicroSD",
				 "/storage/extSdCard",
				 "/storage/sdcard2",
				 "/storage/extstorage",
				 "/storage/private",
				 "/storage/PersonalPage"};
		/**
		 * External Storage 사용 가능 여부
		 */
		public static boolean useExternalSD(){
			return true; // 외부 SD 카드를 사용합니다.
		}

		public static int getCount() {
			// useExternalSD returns true here, so the count is always the table length.
			if(!ExternalSD.useExternalSD())
				return 0;

			return EXTERNAL_FOLDER_PATH.length;
		}

		public static String getFolderPath(int idx) {
			if( idx < EXTERNAL_FOLDER_PATH.length )
				return EXTERNAL_FOLDER_PATH[idx];

			return null;
		}

		private static String getExtSdCardPath() {
			String path = "/mnt/extSdCard"; // Default SDCARD path

			// API level 15 falls between both branches and gets the default path.
			if (Build.VERSION.SDK_INT <= 14) {
				return "/mnt/extSdCard";
			}

			else if (Build.VERSION.SDK_INT >= 16) { // 4.1 이상 버젼..

				return "/storage/extSdCard";
			}

			return path;
		}

		/**
		 * 파일경로가 SD카드 영역인가 확인하는 인터페이스
		 */
		public static boolean isSdCardFile(String aString) {

			// Any path that starts with a table entry counts, so "/storage/extSdCard/doc.txt"
			// matches on API level 16 and above.
			if (Build.VERSION.SDK_INT >= 16) {
				for (int i = 0; i < ExternalSD.EXTERNAL_FOLDER_PATH_JB.length; i++) {
					if (aString.startsWith(ExternalSD.EXTERNAL_FOLDER_PATH_JB[i]))
						return true;
				}
			} else {
				for (int i = 0; i < ExternalSD.EXTERNAL_FOLDER_PATH.length; i++) {
					if (aString.startsWith(ExternalSD.EXTERNAL_FOLDER_PATH[i]))
						return true;
				}
			}
			return false;
		}
	}
}
