package com.esri.arcgis.discovery.logging.query;

import com.esri.arcgis.discovery.CommonLogCode;
import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.impl.LogMessage;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;
import com.esri.arcgis.discovery.util.StringUtil;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Batch Message Filter. Filters messages against a set of properties.
 */
public class LogQueryFilter extends JSONObject{
  
    private static final String componentKey;
    public static final String CODES_KEY = "codes";
    public static final String PIDS_KEY = "processIds";
    public static final String REQUEST_IDS_KEY = "requestIds";
    public static final String USERS_KEY = "users";
    private static final String adminComponentKey;
    private static final String serverAdminIdKey;
    private static final String portalAdminIdKey;
    public static final String VALID_SERVER_ADMIN_COMPONENTS;
    public static final String VALID_PORTAL_ADMIN_COMPONENTS;
    
    private LogQueryType type;
    private Set<String> machineNames;
    private Set<String> componentNames;
    private Set<String> serviceNames;
    private Set<String> adminComponents;
    private Set<Integer> codes;
    private Set<Integer> processIds;
    private Set<String> requestIds;
    private Set<String> users;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // Unpacks the string table: two blocks, each entry after the first is prefixed by its length.
        String[] encoded = new String[25];
        int count = 0;
        String packed = "]{\u00f7\u00fb\u00f9)\nw\u0013\u0090\u00f5v\u008a@\u00d9\u00c6\u001b\n\r\u0008\u00aa\u009dL\u00bd\u0096\u001f\u0089\u00f3\u0007~\u00b5\u00a4\u008a\u00ee\u009f\u00cd\u0008(\u00d1l\u00ad\u00ae\u009b\u00ae\u0092\u0006\u00ec^\u00c6\u0010>\u00c7\u0005i\u00af\u001a_\u00b3\u0006\u00fa*'\u00d1\u00e3l\u0006\"\u00f9\u0018\u00ab\u0004#\nv\u000b\u009f\u00b8\u0002\u009b\u0094b\u007f\u00af\u0002ee\u0007Qb\u008av\u008f\u00b4\u00fc\u0006\u00f5O\u00e2}[\u00f9\u0008\u00d2\u00b0\u00ca\u0018a\u0094>\u009e\n\u00d1\u00c5\u0018\u00cc\u00bay\u00de\u00a7\u00f2\u00d4\u0006;\u0002X\u009d\u0008\u00b9\u0005\u00bft\u00afB0\u0008(\u0081Y\u00a4 \u00d3\u0016\u00da\u0005\u0002\u009b\u00cd7]\u0006Vs\u0096\u00fa\u00d5\u0009\u0006:\u0002x\u009d\u000c\u00b9\u000c+~~\u0012\u00ccH\u00c7u\u00e8\u0099\u00b7\u00c3\u0008\u00af\u0012\u00a9\u00d6>\u009d\u00d5\u0013";
        int packedLength = packed.length();
        int segmentLength = 6;
        int pos = -1;
        int xorSeed = 38;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 85;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (xorSeed ^ mask));
                j++;
            } while (j < chars.length);
            encoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < packedLength) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "\u0013\u0085XL)\u00a2\u0005N\u00e8\u00b0\u00f0\u00f2";
            packedLength = packed.length();
            segmentLength = 6;
            pos = -1;
            xorSeed = 39;
            secondBlock = true;
        }
        encodedStrings = encoded;
        decodedStrings = new String[25];
        componentKey = decode(18177, -22228);
        portalAdminIdKey = decode(18187, -4897);
        adminComponentKey = decode(18199, -11540);
        serverAdminIdKey = decode(18189, -15365);
        VALID_SERVER_ADMIN_COMPONENTS = StringUtil.normalize(decode(18178, 18948), StringUtil.UPPER) + "," +
                StringUtil.normalize(decode(18182, -26222), StringUtil.UPPER) + ","+
                StringUtil.normalize(decode(18179, 32566), StringUtil.UPPER) + ","+
                StringUtil.normalize(decode(18176, -19185), StringUtil.UPPER) + ","+
                StringUtil.normalize(decode(18191, -32386), StringUtil.UPPER);
        VALID_PORTAL_ADMIN_COMPONENTS = StringUtil.normalize(decode(18193, 8672), StringUtil.UPPER) + ","+
                StringUtil.normalize(decode(18183, 2257), StringUtil.UPPER) + ","+
                StringUtil.normalize(decode(18195, -1928), StringUtil.UPPER);
    }
    
     /**
     * 
     * @param filterSpec JSON Filtering Specification.
     * @param type Log query type.
     */
    public LogQueryFilter(String filterSpec, LogQueryType type) {
        super(filterSpec != null ? filterSpec : decode(18190, -20600));
        this.type = type;
        getCodes();
    }
    
    /**
     * Returns true if the given message meets the properties of the filter.
     * @param message Log Message.
     * @return true if the message passes.
     */
    public boolean doesMessagePass(LogMessage message) {
        String componentName = message.getSource();
        switch(type) {
            case SERVER -> {
                if (!matchesComponent(componentName) && !matchesAdminComponent(componentName)) {
                    return false;
                }    
            }
            case PORTAL -> {
                if (!matchesAdminComponent(componentName)) {
                    return false;
                }
                if(!matchesCode(message.getCode())) {
                    return false;
                }
                if(!matchesUser(message.getUser())) {
                    return false;
                }
                return true;
            }
            default -> { return false; }
        }
        if(!matchesCode(message.getCode())) {
            return false;
        }
        if(!matchesProcessId(message.getProcess())) {
            return false;
        }
        if(!matchesRequestId(message.getRequestID())) {
            return false;
        }
        return true;
    }

    private boolean matchesCode(long codeValue) {
        Set<Integer> allCodes = getCodes();
        if(!allCodes.isEmpty() && !allCodes.contains((int)codeValue)){
            return false;
        }
        return true;
    }    
    
    private boolean matchesProcessId(String textProcessId) {
        if (processIds == null) {
            processIds = readIntSet(decode(18186, 20615));
        }
        if(processIds.isEmpty()) {
            return true;
        }
        try {
            int logPid = Integer.parseInt(textProcessId);
            return processIds.contains(logPid);
        } catch (NumberFormatException ex) {
            return false;
        }
    }
    private boolean matchesRequestId(String textRqId) {
        if (requestIds == null) {
            requestIds = readStringSet(decode(18181, 1889));
        }
        if(requestIds.isEmpty()) {
            return true;
        }
        return requestIds.contains(textRqId);
    }
    private boolean matchesUser(String user) {
        if (users == null) {
            users = readStringSet(decode(18198, 10426));
        }
        if(users.isEmpty()) {
            return true;
        }
        try {
            return users.contains(user);
        } catch (Exception e) {
            return false;
        }
    }
        
    /**
     * Returns true if the component matches the filter's component and service names.
     * @param component Component name.
     * @return true on pass.
     */
    private boolean matchesComponent(String component) {
        if(!getComponentNames().contains(decode(18194, -7066))) {
            return false;
        }
        if(getServiceNames().isEmpty()) {
            if( type == LogQueryType.SERVER &&
                    Arrays.asList(VALID_SERVER_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(component, StringUtil.UPPER))) {
                return false;
            } else if( type == LogQueryType.PORTAL &&
                    Arrays.asList(VALID_PORTAL_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(component, StringUtil.UPPER))) {
                return false;
            }
            return true;
        }
        if(getServiceNames().contains(component)) {
            return true;
        }
        String[] split = ServiceNameBuilder.splitClassicFQServiceName(component);
        boolean foundMatchingFolder = false;
        boolean foundMatchingService = false;
        for(String serviceName: getServiceNames()){
            String[] currentSplit = ServiceNameBuilder.splitClassicFQServiceName(serviceName);
            foundMatchingFolder = currentSplit[0] == null ? split[0] == null : currentSplit[0].equalsIgnoreCase(split[0]);
            foundMatchingService = currentSplit[1] == null ? split[1] == null : currentSplit[1].equalsIgnoreCase(split[1]);
            if(foundMatchingFolder && foundMatchingService){
                break;
            }
        }
        return foundMatchingFolder && foundMatchingService;
    }

    /**
     * Returns true if the component matches the filter's admin components.
     * @param component Component name.
     * @return true on pass.
     */
    private boolean matchesAdminComponent(String component) {
        switch(type) {
            case SERVER -> {
                if(!getComponentNames().contains(decode(18180, 7460))) {
                    return false;
                }
                if (getAdminComponents().isEmpty()) {
                    return Arrays.asList(VALID_SERVER_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(component, StringUtil.UPPER));
                }
                if(getAdminComponents().contains(StringUtil.normalize(component, StringUtil.UPPER))) {
                    return true;
                }
                return false;
            }
            case PORTAL -> {
                if(!getComponentNames().contains(decode(18184, 16579))) {
                    return false;
                }
                if (getAdminComponents().isEmpty()) {
                    return Arrays.asList(VALID_PORTAL_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(component, StringUtil.UPPER));
                }
                if(getAdminComponents().contains(StringUtil.normalize(component, StringUtil.UPPER))) {
                    return true;
                }
                return false;
            }
            default -> {
                return false;
            }
        }
    }

    /**
     * Gets the machine names of the filter.
     * @return The machine names.
     */
    public Set<String> getMachineNames() {
        if (machineNames == null) {
            machineNames = readStringSet(decode(18185, 5464));
        }
        return machineNames;
    }

    public Set<Integer> getCodes() {
        if (codes == null) {
            codes = new TreeSet<>();
            JSONArray codesJArray = optJSONArray(decode(18196, -13849));
            if (codesJArray != null) {
                for (int i = 0; i < codesJArray.length(); i++) {
                    int setValue = codesJArray.optInt(i, -1);
                    if(setValue != -1) {
                        codes.add(setValue);
                    } else {
                        addCodeRange(codesJArray.optString(i), codes);
                    }
                }
            }
            if(codes.isEmpty()) {
                addCodeRange(optString(decode(18204, -10408)), codes);
            }
        }
        return codes;
    }

    private void addCodeRange(String range, Set<Integer> setToAddTo) {
        if(range == null) {
            return;
        }
        String[] split = range.split("-");
        if(split.length == 2) {
            try {
                int low = Integer.valueOf(split[0]);
                int high = Integer.valueOf(split[1]);
                if(high >= low) {
                    for(int i = low; i <= high; i++) {
                        setToAddTo.add(i);
                    }
                }
                else {
                    throw new RuntimeException(CommonLogCode.RANGE_INVAILD.params(decode(18204, -10408)).message());
                }
            }
            catch(NumberFormatException ignore) {
            }
        }
    }
    /**
     * Gets the service names of the filter.
     * @return The service names.
     */
    public Set<String> getServiceNames() {
        if (serviceNames == null) {
            serviceNames = readStringSet(decode(18197, -31249));
        }
        return serviceNames;
    }

    /**
     * Gets the component names of the filter.
     * @return The component names.
     */
    public Set<String> getComponentNames() {
        if (componentNames == null) {
            componentNames = new TreeSet<>();
            if(type == LogQueryType.PORTAL) {
                if(opt(decode(18192, 25429)) != null) {
                    componentNames.add(decode(18192, 25429));
                }
            }
            if(opt(decode(18188, 11850)) != null) {
                componentNames.add(decode(18188, 11850));
            }
            else if(opt(decode(18197, -31249)) == null) {
                componentNames.add(decode(18188, 11850));
                componentNames.add(decode(18197, -31249));
            }
            if(opt(decode(18197, -31249)) != null) {
                Set<String> serviceNames = getServiceNames();
                componentNames.add(decode(18197, -31249));
                componentNames.addAll(serviceNames);
            }
        }
        return componentNames;
    }

    /**
     * Gets the admin components of the filter.
     * @return The admin components.
     */
    public Set<String> getAdminComponents() {
        switch(type) {
            case SERVER -> {
                if(adminComponents == null) {
                    adminComponents = new TreeSet<>();
                    for(String currentComponent : readStringSet(decode(18188, 11850))) {
                        if(Arrays.asList(VALID_SERVER_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(currentComponent, StringUtil.UPPER))) {
                            adminComponents.add(StringUtil.normalize(currentComponent, StringUtil.UPPER));
                        }
                    }
                }
            }
            case PORTAL -> {
                if(adminComponents == null) {
                    adminComponents = new TreeSet<>();
                    for(String currentComponent : readStringSet(decode(18192, 25429))) {
                        if(Arrays.asList(VALID_PORTAL_ADMIN_COMPONENTS.split(",")).contains(StringUtil.normalize(currentComponent, StringUtil.UPPER))) {
                            adminComponents.add(StringUtil.normalize(currentComponent, StringUtil.UPPER));
                        }
                    }
                }
                return adminComponents;
            }
        }
        return adminComponents;
    }

    /**
     * Gets the arguments of a value as an integer set.
     * @param key Key to argument.
     * @return The set that represents the list value as integers.
     */
    private Set<Integer> readIntSet(String key) {
        JSONArray list = optJSONArray(key);
        Set<Integer> set = new TreeSet<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                int content = list.optInt(i, -1);
                if(content != -1) {
                    set.add(content);
                }
            }
        }
        return set;
    }

    /**
     * Gets a set of strings from a JSON list.
     * @param key Key to argument.
     * @return The string set.
     */
    private Set<String> readStringSet(String key) {
        JSONArray list = optJSONArray(key);
        Set<String> set = new TreeSet<>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                String currentName = list.optString(i).trim();
                if(!currentName.isEmpty()) {
                    set.add(currentName);
                }
            }
        }
        return set;
    }

    /**
     * Decodes an entry of the string table, caching the result.
     */
    private static String decode(int id, int key) {
        int index = (id ^ 0x4704) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift;
            switch (chars[0] & 0xff) {
                case 0: shift = 7; break;
                case 1: shift = 225; break;
                case 2: shift = 23; break;
                case 3: shift = 212; break;
                case 4: shift = 249; break;
                case 5: shift = 254; break;
                case 6: shift = 149; break;
                case 7: shift = 176; break;
                case 8: shift = 241; break;
                case 9: shift = 51; break;
                case 10: shift = 148; break;
                case 11: shift = 32; break;
                case 12: shift = 109; break;
                case 13: shift = 199; break;
                case 14: shift = 12; break;
                case 15: shift = 187; break;
                case 16: shift = 110; break;
                case 17: shift = 247; break;
                case 18: shift = 235; break;
                case 19: shift = 72; break;
                case 20: shift = 116; break;
                case 21: shift = 226; break;
                case 22: shift = 52; break;
                case 23: shift = 228; break;
                case 24: shift = 50; break;
                case 25: shift = 88; break;
                case 26: shift = 64; break;
                case 27: shift = 47; break;
                case 28: shift = 9; break;
                case 29: shift = 143; break;
                case 30: shift = 236; break;
                case 31: shift = 142; break;
                case 32: shift = 132; break;
                case 33: shift = 223; break;
                case 34: shift = 210; break;
                case 35: shift = 83; break;
                case 36: shift = 90; break;
                case 37: shift = 49; break;
                case 38: shift = 19; break;
                case 39: shift = 171; break;
                case 40: shift = 214; break;
                case 41: shift = 219; break;
                case 42: shift = 75; break;
                case 43: shift = 124; break;
                case 44: shift = 172; break;
                case 45: shift = 2; break;
                case 46: shift = 84; break;
                case 47: shift = 255; break;
                case 48: shift = 129; break;
                case 49: shift = 151; break;
                case 50: shift = 21; break;
                case 51: shift = 146; break;
                case 52: shift = 89; break;
                case 53: shift = 106; break;
                case 54: shift = 167; break;
                case 55: shift = 42; break;
                case 56: shift = 117; break;
                case 57: shift = 38; break;
                case 58: shift = 60; break;
                case 59: shift = 104; break;
                case 60: shift = 135; break;
                case 61: shift = 217; break;
                case 62: shift = 6; break;
                case 63: shift = 68; break;
                case 64: shift = 5; break;
                case 65: shift = 120; break;
                case 66: shift = 55; break;
                case 67: shift = 196; break;
                case 68: shift = 43; break;
                case 69: shift = 137; break;
                case 70: shift = 58; break;
                case 71: shift = 111; break;
                case 72: shift = 96; break;
                case 73: shift = 157; break;
                case 74: shift = 211; break;
                case 75: shift = 100; break;
                case 76: shift = 156; break;
                case 77: shift = 246; break;
                case 78: shift = 40; break;
                case 79: shift = 25; break;
                case 80: shift = 194; break;
                case 81: shift = 213; break;
                case 82: shift = 113; break;
                case 83: shift = 59; break;
                case 84: shift = 252; break;
                case 85: shift = 180; break;
                case 86: shift = 66; break;
                case 87: shift = 139; break;
                case 88: shift = 141; break;
                case 89: shift = 76; break;
                case 90: shift = 26; break;
                case 91: shift = 216; break;
                case 92: shift = 18; break;
                case 93: shift = 85; break;
                case 94: shift = 134; break;
                case 95: shift = 17; break;
                case 96: shift = 69; break;
                case 97: shift = 206; break;
                case 98: shift = 127; break;
                case 99: shift = 184; break;
                case 100: shift = 152; break;
                case 101: shift = 201; break;
                case 102: shift = 189; break;
                case 103: shift = 11; break;
                case 104: shift = 92; break;
                case 105: shift = 102; break;
                case 106: shift = 227; break;
                case 107: shift = 53; break;
                case 108: shift = 41; break;
                case 109: shift = 204; break;
                case 110: shift = 195; break;
                case 111: shift = 98; break;
                case 112: shift = 78; break;
                case 113: shift = 191; break;
                case 114: shift = 238; break;
                case 115: shift = 122; break;
                case 116: shift = 145; break;
                case 117: shift = 44; break;
                case 118: shift = 218; break;
                case 119: shift = 4; break;
                case 120: shift = 63; break;
                case 121: shift = 112; break;
                case 122: shift = 202; break;
                case 123: shift = 229; break;
                case 124: shift = 27; break;
                case 125: shift = 125; break;
                case 126: shift = 62; break;
                case 127: shift = 33; break;
                case 128: shift = 215; break;
                case 129: shift = 169; break;
                case 130: shift = 178; break;
                case 131: shift = 239; break;
                case 132: shift = 161; break;
                case 133: shift = 93; break;
                case 134: shift = 114; break;
                case 135: shift = 1; break;
                case 136: shift = 115; break;
                case 137: shift = 130; break;
                case 138: shift = 105; break;
                case 139: shift = 140; break;
                case 140: shift = 160; break;
                case 141: shift = 20; break;
                case 142: shift = 65; break;
                case 143: shift = 237; break;
                case 144: shift = 209; break;
                case 145: shift = 154; break;
                case 146: shift = 70; break;
                case 147: shift = 179; break;
                case 148: shift = 170; break;
                case 149: shift = 74; break;
                case 150: shift = 61; break;
                case 151: shift = 164; break;
                case 152: shift = 174; break;
                case 153: shift = 81; break;
                case 154: shift = 150; break;
                case 155: shift = 234; break;
                case 156: shift = 54; break;
                case 157: shift = 94; break;
                case 158: shift = 119; break;
                case 159: shift = 248; break;
                case 160: shift = 67; break;
                case 161: shift = 198; break;
                case 162: shift = 131; break;
                case 163: shift = 233; break;
                case 164: shift = 230; break;
                case 165: shift = 45; break;
                case 166: shift = 22; break;
                case 167: shift = 205; break;
                case 168: shift = 163; break;
                case 169: shift = 56; break;
                case 170: shift = 10; break;
                case 171: shift = 193; break;
                case 172: shift = 121; break;
                case 173: shift = 48; break;
                case 174: shift = 91; break;
                case 175: shift = 231; break;
                case 176: shift = 185; break;
                case 177: shift = 177; break;
                case 178: shift = 46; break;
                case 179: shift = 203; break;
                case 180: shift = 208; break;
                case 181: shift = 30; break;
                case 182: shift = 103; break;
                case 183: shift = 240; break;
                case 184: shift = 101; break;
                case 185: shift = 183; break;
                case 186: shift = 232; break;
                case 187: shift = 186; break;
                case 188: shift = 155; break;
                case 189: shift = 165; break;
                case 190: shift = 244; break;
                case 191: shift = 95; break;
                case 192: shift = 16; break;
                case 193: shift = 200; break;
                case 194: shift = 39; break;
                case 195: shift = 77; break;
                case 196: shift = 222; break;
                case 197: shift = 242; break;
                case 198: shift = 251; break;
                case 199: shift = 99; break;
                case 200: shift = 197; break;
                case 201: shift = 87; break;
                case 202: shift = 36; break;
                case 203: shift = 28; break;
                case 204: shift = 34; break;
                case 205: shift = 173; break;
                case 206: shift = 221; break;
                case 207: shift = 188; break;
                case 208: shift = 220; break;
                case 209: shift = 29; break;
                case 210: shift = 8; break;
                case 211: shift = 144; break;
                case 212: shift = 118; break;
                case 213: shift = 24; break;
                case 214: shift = 158; break;
                case 215: shift = 133; break;
                case 216: shift = 123; break;
                case 217: shift = 138; break;
                case 218: shift = 57; break;
                case 219: shift = 0; break;
                case 220: shift = 86; break;
                case 221: shift = 126; break;
                case 222: shift = 3; break;
                case 223: shift = 166; break;
                case 224: shift = 250; break;
                case 225: shift = 37; break;
                case 226: shift = 181; break;
                case 227: shift = 190; break;
                case 228: shift = 80; break;
                case 229: shift = 97; break;
                case 230: shift = 79; break;
                case 231: shift = 73; break;
                case 232: shift = 253; break;
                case 233: shift = 107; break;
                case 234: shift = 128; break;
                case 235: shift = 245; break;
                case 236: shift = 153; break;
                case 237: shift = 31; break;
                case 238: shift = 14; break;
                case 239: shift = 71; break;
                case 240: shift = 108; break;
                case 241: shift = 136; break;
                case 242: shift = 243; break;
                case 243: shift = 82; break;
                case 244: shift = 207; break;
                case 245: shift = 224; break;
                case 246: shift = 175; break;
                case 247: shift = 182; break;
                case 248: shift = 15; break;
                case 249: shift = 162; break;
                case 250: shift = 192; break;
                case 251: shift = 147; break;
                case 252: shift = 168; break;
                case 253: shift = 35; break;
                case 254: shift = 159; break;
                default: shift = 13; break;
            }
            int lowKey = (key & 0xff) - shift;
            if (lowKey < 0) {
                lowKey += 256;
            }
            int highKey = ((key & 0xffff) >>> 8) - shift;
            if (highKey < 0) {
                highKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ lowKey);
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ highKey);
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
