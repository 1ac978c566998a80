/*
 * Holds one real-person check result: a passed flag, an int realPersonVerified status and an int
 * similarity. All three start at false or 0, and this class applies no range or consistency rule
 * between them.
 */
package com.sy.westudy.user.bean;

public final class RealPersonVerifyData {
   private boolean passed;
   private int realPersonVerified;
   private int similarity;

   public final boolean getPassed() {
      return this.passed;
   }

   public final int getRealPersonVerified() {
      return this.realPersonVerified;
   }

   public final int getSimilarity() {
      return this.similarity;
   }

   public final void setPassed(boolean passed) {
      this.passed = passed;
   }

   public final void setRealPersonVerified(int realPersonVerified) {
      this.realPersonVerified = realPersonVerified;
   }

   public final void setSimilarity(int similarity) {
      this.similarity = similarity;
   }
}
