// MRAID bridge for ads shown in MraidContainer. The page calls window.mraid; each command goes to
// the app as a navigation to mraid://<command>?<params>, one at a time: the app answers every
// command with mraidbridge.nativeCallComplete() and reports its state with
// mraidbridge.fireEvent('change', {'state': ...}) and mraidbridge.fireReadyEvent().
(function () {
  var state = 'loading';
  var listeners = {};
  var queue = [];
  var busy = false;
  var expandProperties = { width: -1, height: -1, useCustomClose: false, isModal: true };

  function fire(event, args) {
    var list = (listeners[event] || []).slice();
    for (var i = 0; i < list.length; i++) {
      list[i].apply(null, args || []);
    }
  }

  // The app takes commands only while the ad is shown (default or expanded).
  function send() {
    if (busy || queue.length === 0 || (state !== 'default' && state !== 'expanded')) {
      return;
    }
    busy = true;
    window.location.href = queue.shift();
  }

  function call(command, params) {
    var query = [];
    for (var key in params) {
      if (params[key] !== undefined && params[key] !== null) {
        query.push(encodeURIComponent(key) + '=' + encodeURIComponent(params[key]));
      }
    }
    queue.push('mraid://' + command + (query.length ? '?' + query.join('&') : ''));
    send();
  }

  window.mraidbridge = {
    fireReadyEvent: function () {
      fire('ready');
    },
    fireEvent: function (event, data) {
      if (event === 'change') {
        if (data && data.state && data.state !== state) {
          state = data.state;
          fire('stateChange', [state]);
          fire('viewableChange', [state === 'default' || state === 'expanded']);
        }
        send();
      } else {
        fire(event, [data]);
      }
    },
    nativeCallComplete: function () {
      busy = false;
      send();
    }
  };

  window.mraid = {
    getVersion: function () { return '1.0'; },
    getState: function () { return state; },
    getPlacementType: function () { return 'inline'; },
    isViewable: function () { return state === 'default' || state === 'expanded'; },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      var list = listeners[event] || [];
      for (var i = list.length - 1; i >= 0; i--) {
        if (listener === undefined || list[i] === listener) {
          list.splice(i, 1);
        }
      }
    },
    getExpandProperties: function () { return expandProperties; },
    setExpandProperties: function (properties) {
      for (var key in properties) {
        expandProperties[key] = properties[key];
      }
    },
    useCustomClose: function (use) {
      expandProperties.useCustomClose = !!use;
      call('useCustomClose', { shouldUseCustomClose: !!use });
    },
    expand: function (url) {
      call('expand', {
        url: url,
        w: expandProperties.width >= 0 ? expandProperties.width : null,
        h: expandProperties.height >= 0 ? expandProperties.height : null,
        shouldUseCustomClose: expandProperties.useCustomClose
      });
    },
    open: function (url) { call('open', { url: url }); },
    close: function () { call('close', {}); },
    resize: function () { call('resize', {}); },
    storePicture: function (url) { call('storePicture', { url: url }); },
    playVideo: function (url) { call('playVideo', { url: url }); }
  };
})();
