package com.raltetor.regassist.util;

import com.raltetor.regassist.generator.RAGenerator;

import java.io.File;
import java.util.Objects;

public class RAUtils {

	/** Two values; pairs with equal values are equal. */
	public static class RaPair<A, B> {

		public A first;
		public B second;

		public RaPair(A first, B second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof RaPair)) {
				return false;
			}
			RaPair<?, ?> p = (RaPair<?, ?>) o;
			return Objects.equals(first, p.first) && Objects.equals(second, p.second);
		}

		@Override
		public int hashCode() {
			return Objects.hash(first, second);
		}
	}

	/** The check language of a script with this extension, or "" when none runs it. */
	public static String getCheckTypeByExtension(String extension) {
		for (RAGenerator.LANG lang : RAGenerator.LANG.values()) {
			if (lang.name().equalsIgnoreCase(extension)) {
				return lang.name();
			}
		}
		return "";
	}

	/** What follows the last dot of the file's name, or "" when there is none. */
	public static String getFileExtension(String fileName) {
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/** Shortens a long string to maxSize characters, keeping its last tailSize ones. */
	public static String toEllipsis(String s, int maxSize, int tailSize) {
		if (s == null || s.length() < maxSize) {
			return s;
		}
		return s.substring(0, maxSize - tailSize) + "..." + s.substring(s.length() - tailSize);
	}
}
