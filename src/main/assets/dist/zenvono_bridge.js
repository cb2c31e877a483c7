/* Bundled copy kept in the web cache: tells the page whether the native bridge is present. */
window.zenvonoBridgeReady = typeof zenvono_sdk !== 'undefined';
