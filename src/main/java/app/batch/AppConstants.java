/*
 * Holds process-wide constants built once when the class loads: four fixed UUIDs, three string
 * sets filled from StringDecryptor.decode, a singleton INSTANCE, and a helper that turns epoch
 * milliseconds into text. Java runs static initializers in source order, so the first block of
 * decode calls runs, then INSTANCE, the UUIDs and the sets are assigned, and the second static
 * block runs last. Callers reach the UUIDs through the public fields or the four getters, which
 * hand out the same objects. The sets are public HashSets, so a change made through one caller is
 * seen by all others.
 */
package app.batch;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import strings.StringDecryptor;

public final class AppConstants {
   // Strings decoded once at class load; the results are not kept.
   static {
      // These calls run before any field below is assigned. None of their return values reaches a
      // field of this class, so whatever effect they have lies inside StringDecryptor.
      StringDecryptor.decode(-172262546388158L);
      StringDecryptor.decode(-172352740701374L);
      StringDecryptor.decode(-172391395407038L);
      StringDecryptor.decode(-172425755145406L);
      StringDecryptor.decode(-172447229981886L);
      StringDecryptor.decode(-172472999785662L);
      StringDecryptor.decode(-172485884687550L);
      StringDecryptor.decode(-172520244425918L);
      StringDecryptor.decode(-172554604164286L);
      StringDecryptor.decode(-172606143771838L);
      StringDecryptor.decode(-172627618608318L);
      StringDecryptor.decode(-172653388412094L);
      StringDecryptor.decode(-172679158215870L);
      StringDecryptor.decode(-172726402856126L);
      StringDecryptor.decode(-172795122332862L);
      StringDecryptor.decode(-172898201547966L);
      StringDecryptor.decode(-172962626057406L);
      StringDecryptor.decode(-173044230436030L);
      StringDecryptor.decode(-173125834814654L);
      StringDecryptor.decode(-173237503964350L);
      StringDecryptor.decode(-173263273768126L);
      StringDecryptor.decode(-173293338539198L);
      StringDecryptor.decode(-173314813375678L);
      StringDecryptor.decode(-173336288212158L);
      StringDecryptor.decode(-173370647950526L);
      StringDecryptor.decode(-173422187558078L);
      StringDecryptor.decode(-173478022132926L);
      StringDecryptor.decode(-173546741609662L);
      StringDecryptor.decode(-173628345988286L);
      StringDecryptor.decode(-173727130236094L);
      StringDecryptor.decode(-173774374876350L);
      StringDecryptor.decode(-173821619516606L);
      StringDecryptor.decode(-173877454091454L);
      StringDecryptor.decode(-173941878600894L);
      StringDecryptor.decode(-173993418208446L);
      StringDecryptor.decode(-174062137685182L);
      StringDecryptor.decode(-174130857161918L);
      StringDecryptor.decode(-174178101802174L);
      StringDecryptor.decode(-174216756507838L);
      StringDecryptor.decode(-174276886049982L);
      StringDecryptor.decode(-174315540755646L);
      StringDecryptor.decode(-174332720624830L);
      StringDecryptor.decode(-174358490428606L);
      StringDecryptor.decode(-174388555199678L);
      StringDecryptor.decode(-174418619970750L);
      StringDecryptor.decode(-174444389774526L);
      StringDecryptor.decode(-174470159578302L);
      StringDecryptor.decode(-174500224349374L);
      StringDecryptor.decode(-174517404218558L);
      StringDecryptor.decode(-174547468989630L);
      StringDecryptor.decode(-174564648858814L);
      StringDecryptor.decode(-174594713629886L);
      StringDecryptor.decode(-174611893499070L);
      StringDecryptor.decode(-174641958270142L);
      StringDecryptor.decode(-174659138139326L);
      StringDecryptor.decode(-174697792844990L);
      StringDecryptor.decode(-174723562648766L);
      StringDecryptor.decode(-174757922387134L);
      StringDecryptor.decode(-174783692190910L);
      StringDecryptor.decode(-174818051929278L);
      StringDecryptor.decode(-174843821733054L);
      StringDecryptor.decode(-174878181471422L);
      StringDecryptor.decode(-174916836177086L);
      StringDecryptor.decode(-174946900948158L);
      StringDecryptor.decode(-174981260686526L);
      StringDecryptor.decode(-175011325457598L);
      StringDecryptor.decode(-175037095261374L);
      StringDecryptor.decode(-175071454999742L);
      StringDecryptor.decode(-175097224803518L);
      StringDecryptor.decode(-175127289574590L);
      StringDecryptor.decode(-175153059378366L);
      StringDecryptor.decode(-175187419116734L);
      StringDecryptor.decode(-175213188920510L);
      StringDecryptor.decode(-175238958724286L);
      StringDecryptor.decode(-175269023495358L);
      StringDecryptor.decode(-175299088266430L);
      StringDecryptor.decode(-175316268135614L);
      StringDecryptor.decode(-175354922841278L);
      StringDecryptor.decode(-175397872514238L);
      StringDecryptor.decode(-175436527219902L);
      StringDecryptor.decode(-175522426565822L);
      StringDecryptor.decode(-175543901402302L);
      StringDecryptor.decode(-175573966173374L);
      StringDecryptor.decode(-175608325911742L);
      StringDecryptor.decode(-175625505780926L);
      StringDecryptor.decode(-175698520224958L);
      StringDecryptor.decode(-175750059832510L);
      StringDecryptor.decode(-175831664211134L);
      StringDecryptor.decode(-175883203818686L);
      StringDecryptor.decode(-175943333360830L);
      StringDecryptor.decode(-176016347804862L);
      StringDecryptor.decode(-176093657216190L);
      StringDecryptor.decode(-176153786758334L);
      StringDecryptor.decode(-176201031398590L);
      StringDecryptor.decode(-176248276038846L);
      StringDecryptor.decode(-176316995515582L);
      StringDecryptor.decode(-176394304926910L);
      StringDecryptor.decode(-176437254599870L);
      StringDecryptor.decode(-176523153945790L);
      StringDecryptor.decode(-176570398586046L);
      StringDecryptor.decode(-176647707997374L);
      StringDecryptor.decode(-176755082179774L);
      StringDecryptor.decode(-176832391591102L);
      StringDecryptor.decode(-176918290937022L);
      StringDecryptor.decode(-177017075184830L);
      StringDecryptor.decode(-177120154399934L);
      StringDecryptor.decode(-177206053745854L);
      StringDecryptor.decode(-177309132960958L);
      StringDecryptor.decode(-177377852437694L);
      StringDecryptor.decode(-177489521587390L);
      StringDecryptor.decode(-177562536031422L);
      StringDecryptor.decode(-177635550475454L);
      StringDecryptor.decode(-177708564919486L);
      StringDecryptor.decode(-177803054199998L);
      StringDecryptor.decode(-177888953545918L);
      StringDecryptor.decode(-177974852891838L);
      StringDecryptor.decode(-178060752237758L);
      StringDecryptor.decode(-178146651583678L);
      StringDecryptor.decode(-178202486158526L);
   }

   /**
    * Created after the first static block has run. The class declares no constructor and no
    * instance fields, so this object carries no state and serves only as a shared reference.
    */
   public static final AppConstants INSTANCE = new AppConstants();
   /**
    * Each UUID is built from fixed most- and least-significant 64-bit halves, so every run yields
    * the same value. The fields are final, so the values never change after class load.
    */
   public static final UUID uuidDelta = new UUID(-2129748144642739255L, 8654423357094679310L);
   public static final UUID uuidGamma = new UUID(-1301668207276963122L, -6645017420763422227L);
   public static final UUID uuidBeta = new UUID(1186680826959645954L, -5988876978535335093L);
   public static final UUID uuidAlpha = new UUID(-7348484286925749626L, -6083546864340672619L);
   /**
    * Raw HashSet built from 38 strings decoded at class load. Equal decoded strings collapse into
    * one element, so its size can be below 38. Lookups use String equality, which is
    * case-sensitive.
    */
   public static final HashSet keysA = new HashSet(Arrays.asList(StringDecryptor.decode(-178301270406334L), StringDecryptor.decode(-178344220079294L), StringDecryptor.decode(-178378579817662L), StringDecryptor.decode(-178408644588734L), StringDecryptor.decode(-178421529490622L), StringDecryptor.decode(-178443004327102L), StringDecryptor.decode(-178473069098174L), StringDecryptor.decode(-178498838901950L), StringDecryptor.decode(-178554673476798L), StringDecryptor.decode(-178593328182462L), StringDecryptor.decode(-178631982888126L), StringDecryptor.decode(-178662047659198L), StringDecryptor.decode(-178704997332158L), StringDecryptor.decode(-178752241972414L), StringDecryptor.decode(-178795191645374L), StringDecryptor.decode(-178833846351038L), StringDecryptor.decode(-178876796023998L), StringDecryptor.decode(-178915450729662L), StringDecryptor.decode(-178954105435326L), StringDecryptor.decode(-178988465173694L), StringDecryptor.decode(-179022824912062L), StringDecryptor.decode(-179057184650430L), StringDecryptor.decode(-179095839356094L), StringDecryptor.decode(-179121609159870L), StringDecryptor.decode(-179138789029054L), StringDecryptor.decode(-179168853800126L), StringDecryptor.decode(-179194623603902L), StringDecryptor.decode(-179241868244158L), StringDecryptor.decode(-179297702819006L), StringDecryptor.decode(-179327767590078L), StringDecryptor.decode(-179357832361150L), StringDecryptor.decode(-179413666935998L), StringDecryptor.decode(-179435141772478L), StringDecryptor.decode(-179460911576254L), StringDecryptor.decode(-179490976347326L), StringDecryptor.decode(-179525336085694L), StringDecryptor.decode(-179585465627838L), StringDecryptor.decode(-179658480071870L)));
   /**
    * Same construction, from 7 decoded strings.
    */
   public static final HashSet keysB = new HashSet(Arrays.asList(StringDecryptor.decode(-179697134777534L), StringDecryptor.decode(-179710019679422L), StringDecryptor.decode(-179735789483198L), StringDecryptor.decode(-179770149221566L), StringDecryptor.decode(-179783034123454L), StringDecryptor.decode(-179795919025342L), StringDecryptor.decode(-179808803927230L)));
   /**
    * Single-element set, so a contains check against it is an equality test with one decoded
    * string.
    */
   public static final HashSet keysC = new HashSet(Arrays.asList(StringDecryptor.decode(-179821688829118L)));

   // Built and discarded at class load.
   static {
      new HashSet(Arrays.asList(StringDecryptor.decode(-179877523403966L), StringDecryptor.decode(-179967717717182L)));
   }

   /**
    * Returns the object stored in uuidAlpha, so repeated calls give the identical instance. UUID
    * is immutable, so callers cannot alter it.
    */
   public static UUID getUuidAlpha() {
      return uuidAlpha;
   }

   public static UUID getUuidBeta() {
      return uuidBeta;
   }

   /**
    * Converts milliseconds since the Unix epoch into text. It uses a pattern decoded on every
    * call, the JVM default locale and, through SimpleDateFormat, the default time zone; for
    * example, time 0 gives the epoch instant as seen in that zone. A new SimpleDateFormat is made
    * per call because that class keeps mutable state and is not thread-safe, so one shared
    * instance could garble output across threads.
    */
   public static String formatDate(long time) {
      Date date = new Date(time);
      // If the decoded pattern is invalid, the SimpleDateFormat constructor throws
      // IllegalArgumentException, so a bad pattern shows up on the first call.
      String pattern = StringDecryptor.decode(-172073567827134L);
      // The locale affects only locale-dependent fields such as month and day names. Purely
      // numeric patterns format the same everywhere.
      Locale locale = Locale.getDefault();
      SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
      return format.format(date);
   }

   public static UUID getUuidGamma() {
      return uuidGamma;
   }

   public static UUID getUuidDelta() {
      return uuidDelta;
   }
}
